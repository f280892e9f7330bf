/*
 * Routes a click to one of three static handlers, chosen by the fixed kind, and passes the stored
 * activity and the clicked view.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;

/**
 * kind selects the handler: 0 open recognize log, 1 MelveVelActivity button, anything else add
 * account. The activity must match the cast.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public NavigationClickListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        BaseActivity baseActivity = this.activity;
        // The cast runs on each click, so pairing a kind with an activity of another type fails
        // with ClassCastException only when the view is clicked.
        switch (i) {
            case 0:
                BaseNavigationActivity.onRecognizeOpenLogClick((BaseNavigationActivity) baseActivity, view);
                return;
            case 1:
                MelveVelActivity.handleButtonClick((MelveVelActivity) baseActivity, view);
                return;
            default:
                TransferEditor.handleAddAccountClick((TransferEditor) baseActivity, view);
                return;
        }
    }
}
