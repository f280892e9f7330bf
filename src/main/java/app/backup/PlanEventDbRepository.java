/*
 * Inserts and deletes planned income or expense events through the Context's ContentResolver.
 * insertPlanEvent copies a PlanEventModel into column values and inserts them into the expenses or
 * incomes event table, depending on a flag. It returns the new row's URI. deletePlanEvent removes
 * the row at a given URI without any selection.
 */
package app.backup;

import app.melvevel.ui.PlanEventListFragment;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.midabex.melvevel.PlanExpensesEventContract;
import com.midabex.melvevel.PlanIncomesEventContract;
import com.midabex.newhomebuh.domain.models.plan.plan_event.PlanEventModel;
import com.midabex.newhomebuh.domain.repositories.PlanEventRepository;

public final class PlanEventDbRepository implements PlanEventRepository {

    public final Context context;

    static {
        // Reads the shared projection, which initialises its holder class.
        String[] projection = PlanEventListFragment.planEventProjection;
    }

    public PlanEventDbRepository(@org.jetbrains.annotations.NotNull()
    final Context context) {
        super();
        this.context = context;
    }

    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public final android.net.Uri insertPlanEvent(@org.jetbrains.annotations.NotNull()
    final com.midabex.newhomebuh.domain.models.plan.plan_event.PlanEventModel planEvent, final boolean isExpenses) {
        ContentValues values = new ContentValues();
        values.put("Account", new Long(planEvent.getAccountId()));
        values.put("Category", new Long(planEvent.getCategoryId()));
        values.put("Money", new Double(planEvent.getMoney()));
        values.put("MyDate", new Long(planEvent.getDate()));
        values.put("Quantity", new Double(planEvent.getQuantity()));
        values.put("NumCurrency", new Long(planEvent.getNumCurrency()));
        values.put("Unit", planEvent.getUnitId());
        values.put("Note", planEvent.getNote());
        // true targets the expenses contract's URI and false the incomes one. The resolver's
        // insert result is returned as is and may be null, matching the nullable annotation.
        return context.getContentResolver()
                .insert(isExpenses ? PlanExpensesEventContract.contentUri : PlanIncomesEventContract.contentUri, values);
    }

    @java.lang.Override()
    public final void deletePlanEvent(final android.net.Uri sourcePlanEventUri) {
        // No selection is passed, so everything the URI addresses is deleted.
        context.getContentResolver().delete(sourcePlanEventUri, null, null);
    }
}
