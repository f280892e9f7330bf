package com.midabex.melvevel.ui.activity;

import android.view.View;

/**
 * kind 0: the install button of the home screen's install sheet; any other kind: the old exchange
 * editor's cancel button.
 */
public final class EditorClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public EditorClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            MelveVelActivity$5.onInstallClicked((MelveVelActivity$5) target, v);
        } else {
            ExchangeEditor.onCancelClick((ExchangeEditor) target, v);
        }
    }
}
