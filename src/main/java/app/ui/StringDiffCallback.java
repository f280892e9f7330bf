package app.ui;

import androidx.recyclerview.widget.DiffUtil;

/** * Callback that compares String items for equality * * */ public final class StringDiffCallback extends DiffUtil.ItemCallback<Object> { @Override public final boolean areItemsTheSame(Object oldItem, Object newItem) { return ((String) oldItem).equals((String) newItem); } @Override public final boolean areContentsTheSame(Object oldItem, Object newItem) { return ((String) oldItem).equals((String) newItem); } }
