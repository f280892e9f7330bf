package app.ui;

import com.google.android.gms.internal.mlkit_vision_barcode.J4_2;

/** * Callback that compares String items for equality * * */ public final class StringDiffCallback extends J4_2 { @Override public final boolean a(Object oldItem, Object newItem) { return ((String) oldItem).equals((String) newItem); } @Override public final boolean b(Object oldItem, Object newItem) { return ((String) oldItem).equals((String) newItem); } }
