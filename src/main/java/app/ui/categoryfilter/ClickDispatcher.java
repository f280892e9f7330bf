/*
 * Routes a view click to one of six handlers chosen by the integer kind given at construction,
 * casting the stored target to the type that handler expects, so one listener class serves several
 * screens.
 */
package app.ui.categoryfilter;

import android.view.View;

import com.midabex.melvevel.ui.activity.AccountEditor;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.ChildCheckedStateRouter;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind must agree with the target's runtime type: each case casts target, so a mismatched
        // pair throws ClassCastException on click. Any kind outside 0 to 4 falls to the default
        // handler.
        switch (kind) {
            case 0: {
                CategoryListAdapter adapter = (CategoryListAdapter) target;
                OperationFilterActivity.OnChildCheckedStateListener listener = CategoryListAdapter.getChildCheckedListener(adapter);
                // With no child-checked listener set on the adapter the click does nothing; a
                // listener that is set must be a ChildCheckedStateRouter, since it is cast before
                // updateParentCheckBox is called.
                if (listener != null) {
                    ((ChildCheckedStateRouter) listener).updateParentCheckBox(adapter);
                }
                return;
            }
            case 1: {
                QReaderActivity.onReceiptInfoClicked((QReaderActivity) target, view);
                return;
            }
            case 2: {
                AccountEditorActivity.onViewClicked((AccountEditorActivity) target, view);
                return;
            }
            case 3: {
                AccountEditor.onViewClicked((AccountEditor) target, view);
                return;
            }
            case 4: {
                ExchangeEditorActivity.onOutSumClick((ExchangeEditorActivity) target, view);
                return;
            }
            default: {
                OperationListActivity.onInsertButtonClick((OperationListActivity) target, view);
            }
        }
    }
}
