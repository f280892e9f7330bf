/*
 * Routes a click to one of two static handlers chosen by kind, passing along the two objects
 * stored at construction.
 */
package app.callbacks;

import app.qrcode.ScanResult;

import android.app.DatePickerDialog;
import android.view.View;

import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class DatePickerClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object dialog;

    public DatePickerClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        // The first constructor object lands in dialog and the second in target whatever kind
        // says: kind 0 expects a QReaderActivity then a ScanResult, any other kind a
        // DatePickerDialog then an ExchangeEditorActivity.
        this.dialog = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            QReaderActivity.openReceiptDialog((QReaderActivity) this.dialog, (ScanResult) this.target, view);
        } else {
            ExchangeEditorActivity.showDatePicker((DatePickerDialog) this.dialog, (ExchangeEditorActivity) this.target, view);
        }
    }
}
