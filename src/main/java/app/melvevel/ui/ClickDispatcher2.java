package app.melvevel.ui;

import android.view.View;

import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet;

/**
 * Shared click listener. kind picks the action, and target must be of that kind's type or the cast
 * throws.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (kind) {
            // Kind 0 clears the filter completely and reloads the list.
            case 0:
                ListFilterFragment bLF = (ListFilterFragment) target;
                bLF.filterArgs = null;
                bLF.applyFilter(null);
                bLF.onResultRefresh();
                break;
            case 1:
                OperationListActivity.onRefreshClick((OperationListActivity) target, view);
                break;

            // Any kind other than 0 or 1 treats target as the bottom sheet.
            default:
                OperationControlBottomSheet.onDeleteClicked((OperationControlBottomSheet) target);
                break;
        }
    }
}
