package app.melvevel.ui;

import scheduling.SchedulerWrapper;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.googlecode.android.widgets.DateSlider.DateSlider;

import java.util.Calendar;

/**
 * One class for two unrelated callbacks. target must be a SchedulerWrapper for execute, or a
 * BudgetListFragment for the date callback. (The credit editor now sets its own insets listener.)
 */
public final class CreditEditorListener implements DateSlider.OnDateSetListener, SynchronizationGuard.CriticalSection {
    public final Object target;

    public CreditEditorListener(Object obj) {
        this.target = obj;
    }

    @Override
    public Object execute() {
        ((SchedulerWrapper) this.target).metricsStore.resetClientMetrics();
        // This critical section has no result.
        return null;
    }

    @Override
    public void onDateSet(DateSlider customDateSliderDialog, Calendar calendar) {
        BudgetListFragment budgetListFragment = (BudgetListFragment) this.target;
        String[] strArr = BudgetListFragment.listColumns;
        // Field 5 is DAY_OF_MONTH. Setting it to 1 moves the pick to the start of its month, e.g.
        // the 17th becomes the 1st, keeping the time of day.
        calendar.set(5, 1);
        budgetListFragment.period = calendar.getTime();
        budgetListFragment.setPeriod(Boolean.TRUE);
    }
}
