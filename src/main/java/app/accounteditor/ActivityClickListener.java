package app.accounteditor;

import android.view.View;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.Wizzard1;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet;

/**
 * One listener type serves several screens, and $r8$classId picks the target. f$0 must be an
 * instance of the class that case casts to, or the click throws ClassCastException.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;

    public ActivityClickListener(int classId, Object obj) {
        this.$r8$classId = classId;
        this.f$0 = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                AccountEditorActivity.onViewClick((AccountEditorActivity) this.f$0, view);
                return;
            case 1:
                MelveVelActivity.onViewClick((MelveVelActivity) this.f$0, view);
                return;
            case 2:
                Wizzard1.onNextClick((Wizzard1) this.f$0, view);
                return;
            // 3 served the operation list, which now sets its own handlers.
            // Any id other than 0 to 3, including negative ones, lands here, and the view argument
            // is not passed on.
            default:
                ((OperationControlBottomSheet) this.f$0).onPlanEditOptionClicked().onClick(view);
                return;
        }
    }
}
