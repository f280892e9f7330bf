package app.melvevel.ui;

import android.view.View;

import app.binding.BudgetItemHolder;
import com.midabex.newhomebuh.presentation.dialogs.CategoryBottomDialog;

/**
 * kind 3: the submit button of the category sheet (CategoryBottomDialog) submits it; any other
 * kind: a budget row's check box (BudgetItemHolder) long-clicks the row, which toggles selection.
 */
public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DelegatingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            ((CategoryBottomDialog) target).onSubmitClick();
        } else {
            ((BudgetItemHolder) target).budgetItemLayout.performLongClick();
        }
    }
}
