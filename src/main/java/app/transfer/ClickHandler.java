/*
 * Dispatches a view click to one of two static handlers, chosen by kind at construction, with
 * target and argument cast to the classes that handler needs.
 */
package app.transfer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.midabex.melvevel.ui.activity.CreditorsBackEditor;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // kind 0 expects a DatePickerDialog and a TransferEditorActivity; any other kind expects a
        // CreditorsBackEditor and an Intent, and mismatched objects throw ClassCastException.
        switch (kind) {
            case 0:
                TransferEditorActivity.onDateClick((DatePickerDialog) target, (TransferEditorActivity) argument, v);
                break;
            default:
                CreditorsBackEditor.onButtonClick((CreditorsBackEditor) target, (Intent) argument, v);
                break;
        }
    }
}
