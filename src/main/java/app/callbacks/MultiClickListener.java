package app.callbacks;

import android.app.DatePickerDialog;
import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.midabex.melvevel.ui.activity.FenvoNo;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.Wizzard2;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

import java.util.Iterator;

public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    public final View.OnCreateContextMenuListener target;

    /**
     * target is typed only as a context-menu listener and is cast per kind, so a wrong pairing
     * fails on click.
     */
    public MultiClickListener(View.OnCreateContextMenuListener obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                QReaderActivity.onDatePickerFieldClicked((DatePickerDialog) this.target, view);
                return;
            case 1:
                AccountEditorActivity.onViewClick((AccountEditorActivity) this.target, view);
                return;
            // Runs every listener in b with the clicked view, in iteration order, then dismisses;
            // a listener that throws skips the dismiss.
            case 2:
                MaterialDatePicker materialDatePicker = (MaterialDatePicker) this.target;
                Iterator it = materialDatePicker.b.iterator();
                while (it.hasNext()) {
                    ((View.OnClickListener) it.next()).onClick(view);
                }
                materialDatePicker.dismiss();
                return;
            case 3:
                FenvoNo.addSubCategory((FenvoNo) this.target, view);
                return;
            case 4:
                MelveVelActivity.onViewClick((MelveVelActivity) this.target, view);
                return;
            case 5:
                Wizzard2.onNextClick((Wizzard2) this.target, view);
                return;
            case 6:
                CurrencyEditorActivity.onViewClick((CurrencyEditorActivity) this.target, view);
                return;
            // Kind 7 and any other value land here, and the view is not passed on.
            default:
                OperationControlBottomSheet.onCopyExpenseClicked((OperationControlBottomSheet) this.target);
                return;
        }
    }
}
