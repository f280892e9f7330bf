/*
 * Keeps a currency editor and its table, and hands every insets pass of the view it is set on to
 * CurrencyEditor.applyTableLayoutInsets, returning that method's result.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;
import android.widget.TableLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads the old currency editor's table by the system bars and the keyboard (kind 1). */
public final class TableInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Stored as Object and cast on each pass, so a wrong type fails with ClassCastException only
     * when insets arrive, not at construction.
     */
    public final Object editor;
    public final Object table;
    public final int kind;

    public TableInsetsListener(Object editor, Object table, int kind) {
        this.editor = editor;
        this.table = table;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return CurrencyEditor.applyTableLayoutInsets((CurrencyEditor) editor, (TableLayout) table, v, insets);
    }
}
