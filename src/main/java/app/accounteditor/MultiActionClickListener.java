/*
 * Routes a view click to one of several screens' handlers and passes the clicked view along. The
 * integer id fixed at construction picks the handler. Each branch casts the stored object to the
 * type that handler expects, so every id must be paired with an object of that type when the
 * listener is created.
 */
package app.accounteditor;

import android.view.View;

import com.midabex.melvevel.ui.activity.AccountFilter;
import com.midabex.melvevel.ui.activity.FenvoNo;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.Wizzard1;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;

    public MultiActionClickListener(int classId, Object obj) {
        this.$r8$classId = classId;
        this.f$0 = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 and 2 to 6 have their own branches. Id 1, ids of 7 and above, and negative ids
        // fall to the default, which asks the bottom sheet for its duplicate-option listener and
        // calls it with the view.
        switch (this.$r8$classId) {
            case 0:
                AccountEditorActivity.onActionClick((AccountEditorActivity) this.f$0, view);
                return;
            // Id 1 was MaterialDatePicker's own confirm-button handler, merged in here; the
            // library keeps its own.
            case 2:
                AccountFilter.showDateFromDialog((AccountFilter) this.f$0, view);
                return;
            case 3:
                ((FenvoNo) this.f$0).addCategory(view);
                return;
            case 4:
                MelveVelActivity.onViewClick((MelveVelActivity) this.f$0, view);
                return;
            case 5:
                Wizzard1.onSkipClick((Wizzard1) this.f$0, view);
                return;
            case 6:
                CurrencyEditorActivity.onActionClick((CurrencyEditorActivity) this.f$0, view);
                return;
            default:
                ((OperationControlBottomSheet) this.f$0).onDuplicateOptionClicked().onClick(view);
                return;
        }
    }
}
