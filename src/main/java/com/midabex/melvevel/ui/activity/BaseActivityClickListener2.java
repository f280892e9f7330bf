/*
 * Routes a view click to one of three static activity handlers, picked by the kind fixed at
 * construction; the listener passes the activity it was built with, along with the clicked view.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;

/**
 * kind selects the handler: 0 recognize-dismiss, 1 creditor confirm, anything else
 * MelveVelActivity. The activity must match that case's cast.
 */
public final class BaseActivityClickListener2 implements View.OnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public BaseActivityClickListener2(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        BaseActivity baseActivity = this.activity;
        // The cast runs on each click, so a kind paired with the wrong activity type builds
        // without error and throws ClassCastException only when the view is clicked.
        switch (i) {
            case 0:
                BaseNavigationActivity.onRecognizeDismissClick((BaseNavigationActivity) baseActivity, view);
                return;
            case 1:
                CreditorsBackEditor.handleConfirmClick((CreditorsBackEditor) baseActivity, view);
                return;
            default:
                MelveVelActivity.handleActionClick((MelveVelActivity) baseActivity, view);
                return;
        }
    }
}
