package app.melvevel.ui;

/**
 * The list of due plan events (the PlanExpensesEvent / PlanIncomesEvent URIs) that BaseListActivity
 * shows: ExpenseSyncTask is that list, under the name its callers use. The repositories read the
 * projections by the names below.
 */
public class PlanEventListFragment extends ExpenseSyncTask {
    /** The columns of an event row, as of an expense. */
    public static final String[] planEventProjection = EXPENSE_PROJECTION;
    /** The columns of a plan row. */
    public static final String[] planProjection = PLAN_PROJECTION;
}
