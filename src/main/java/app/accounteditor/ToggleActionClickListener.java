/*
 * Sends a view click to a handler picked by the id given at construction and passes the view on.
 * Each branch casts the stored object to its own expected type, so the id and the object must be
 * matched when the listener is created.
 */
package app.accounteditor;

import android.view.View;

import com.midabex.melvevel.ui.activity.AccountFilter;
import com.midabex.melvevel.ui.activity.FenvoNo;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.Wizzard2;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet;

public final class ToggleActionClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;

    public ToggleActionClickListener(int classId, Object obj) {
        this.$r8$classId = classId;
        this.f$0 = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 and 2 to 5 have their own branches. Id 1, ids of 6 and above, and negative ids
        // reach the default, which fetches the bottom sheet's copy-expense listener and calls it
        // with the view.
        switch (this.$r8$classId) {
            case 0:
                AccountEditorActivity.onSecondaryActionClick((AccountEditorActivity) this.f$0, view);
                return;
            // Id 1 was MaterialDatePicker's own input-mode toggle, merged in here; the library
            // keeps its own.
            case 2:
                AccountFilter.showDateToDialog((AccountFilter) this.f$0, view);
                return;
            case 3:
                ((FenvoNo) this.f$0).openCalculator(view);
                return;
            case 4:
                MelveVelActivity.onViewClick((MelveVelActivity) this.f$0, view);
                return;
            case 5:
                Wizzard2.onPrevClick((Wizzard2) this.f$0, view);
                return;
            default:
                ((OperationControlBottomSheet) this.f$0).onCopyExpenseButtonClicked().onClick(view);
                return;
        }
    }
}
