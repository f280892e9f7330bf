/*
 * Routes a view click to one of three handlers, chosen by the action code fixed at construction,
 * and casts target to the type that code expects. Code 0 opens a period picker dialog over a
 * BudgetListFragment. Codes 4 and 5 pass the target and the clicked view to static click handlers
 * of ExchangeEditor and Wizzard3.
 */
package app.melvevel.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.midabex.melvevel.ui.activity.ExchangeEditor;
import com.midabex.melvevel.ui.activity.Wizzard3;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ClickDispatcher3(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        // Any other action value falls through and does nothing. A target whose type does not
        // match its code throws ClassCastException at the cast.
        switch (i) {
            case 0:
                BudgetListFragment budgetListFragment = (BudgetListFragment) obj;
                String[] strArr = BudgetListFragment.listColumns;
                FragmentTransaction beginTransaction = budgetListFragment.getFragmentManager().beginTransaction();
                BudgetListFragment.PeriodPickerFragment periodPickerFragment = new BudgetListFragment.PeriodPickerFragment(0);
                // Setting the list fragment as target with request code 1 lets the picker send its
                // chosen period back to that fragment.
                periodPickerFragment.setTargetFragment(budgetListFragment, 1);
                periodPickerFragment.show(beginTransaction, "dialog");
                return;
            case 4:
                ExchangeEditor.onCalcOutClick((ExchangeEditor) obj, view);
                return;
            case 5:
                Wizzard3.onNextClick((Wizzard3) obj, view);
                return;
            // The other kinds served screens that now set their own click handlers.
        }
    }
}
