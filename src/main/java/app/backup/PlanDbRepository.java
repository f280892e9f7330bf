/*
 * Reads, updates and deletes plan rows through the Context's ContentResolver, using the projection
 * shared with PlanEventListFragment. getPlan maps the first row of a query into a PlanModel by
 * column position. updatePlan writes every PlanModel field back to the given URI. deletePlan
 * removes whatever the URI addresses. All three act on the URI the caller passes and add no
 * selection.
 */
package app.backup;

import app.melvevel.ui.PlanEventListFragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.midabex.newhomebuh.domain.models.plan.PlanModel;
import com.midabex.newhomebuh.domain.repositories.PlanRepository;

public final class PlanDbRepository implements PlanRepository {

    /**
     * This refers to the fragment's array. getPlan reads columns 1 to 10 by position, so that
     * array's order decides which value goes into each PlanModel field.
     */
    @org.jetbrains.annotations.NotNull()
    public static final String[] projection = PlanEventListFragment.planProjection;

    public final Context context;

    public PlanDbRepository(@org.jetbrains.annotations.NotNull()
    final Context context) {
        super();
        this.context = context;
    }

    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public final com.midabex.newhomebuh.domain.models.plan.PlanModel getPlan(final android.net.Uri planId) {
        Cursor cursor = context.getContentResolver().query(planId, projection, null, null, null);
        // A null cursor skips straight to the final return of null.
        if (cursor != null) {
            try {
                // Column 0 is never read; the fields start at index 1.
                if (cursor.moveToFirst()) {
                    long categoryId = cursor.getLong(1);
                    String note = cursor.getString(2);
                    long accountId = cursor.getLong(3);
                    double money = cursor.getDouble(4);
                    long date = cursor.getLong(5);
                    Long unitId = new Long(cursor.getLong(6));
                    // Period and days are read as long and narrowed to int, so values outside int
                    // range wrap.
                    int period = (int) cursor.getLong(7);
                    double quantity = cursor.getDouble(8);
                    int days = (int) cursor.getLong(9);
                    long numCurrency = cursor.getLong(10);
                    return new PlanModel(categoryId, note, accountId, money, date, unitId, period, quantity, days, numCurrency);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Reached on a null cursor, an empty result or a caught exception.
        return null;
    }

    @java.lang.Override()
    public final void deletePlan(final android.net.Uri planUri) {
        context.getContentResolver().delete(planUri, null, null);
    }

    @java.lang.Override()
    public final void updatePlan(final android.net.Uri planUri, @org.jetbrains.annotations.NotNull()
    final com.midabex.newhomebuh.domain.models.plan.PlanModel updatedPlan) {
        ContentValues values = new ContentValues();
        values.put("Category", new Long(updatedPlan.getCategoryId()));
        values.put("Account", new Long(updatedPlan.getAccountId()));
        values.put("Note", updatedPlan.getNote());
        values.put("Money", new Double(updatedPlan.getMoney()));
        values.put("MyDate", new Long(updatedPlan.getDate()));
        values.put("Unit", updatedPlan.getUnitId());
        values.put("Period", new Integer(updatedPlan.getPeriod()));
        values.put("Quantity", new Double(updatedPlan.getQuantity()));
        values.put("Days", new Integer(updatedPlan.getDays()));
        values.put("NumCurrency", new Long(updatedPlan.getNumCurrency()));
        // With no selection, every row the URI addresses is updated, and the returned count is
        // discarded.
        context.getContentResolver().update(planUri, values, null, null);
    }
}
