package com.midabex.melvevel.ui.activity;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;

/**
 * Click listener for two screens. For kind 0, callback must be a Button and target a
 * TransferEditor. For any other kind, callback must be a CyviNoActivity and target a
 * DatePickerDialog.
 */
public final class TransferRateClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final KeyEvent.Callback callback;

    public TransferRateClickListener(int kind, KeyEvent.Callback callback, Object target) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        KeyEvent.Callback callback = this.callback;
        Object obj = this.target;
        switch (i) {
            case 0:
                TransferEditor.handleAddMoreClick((TransferEditor) obj, (Button) callback, view);
                return;
            default:
                CyviNoActivity.showDatePicker((DatePickerDialog) obj, (CyviNoActivity) callback, view);
                return;
        }
    }
}
