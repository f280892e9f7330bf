package app.ui;

import android.view.View;

import androidx.recyclerview.widget.B0_2;

/** * Item view holder * * */ public final class ItemViewHolder extends B0_2 { public ItemViewHolder(View itemView) { super(itemView); } }
