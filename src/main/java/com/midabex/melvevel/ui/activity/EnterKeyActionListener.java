package com.midabex.melvevel.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/** The category editor's name field: the Enter key is taken as handled. */
public final class EnterKeyActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return CategoryEditor.onCategoryEditorAction(v, actionId, event);
    }
}
