/*
 * Turns a click into one of three actions, chosen by actionType, with target cast to the type that
 * action needs. Action 0 takes every row from an ExpenseSyncTask's source URI and inserts each one
 * into the expense or income table. It then applies the task's pending plan-date changes and
 * finishes the activity. Before any insert, it scans the rows and opens the editor on the first
 * foreign-currency row that has no exchange rate, and it does nothing more on that click. Action 1
 * clears and hides a SearchView. Any other value opens an ExpensesFilter's subcategory drop-down
 * once a category is chosen.
 */
package app.melvevel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.google.android.material.search.SearchView;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.filter.ExpensesFilter;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;

import compat.AppUtils;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Cast on each click to ExpenseSyncTask, SearchView or ExpensesFilter according to actionType,
     * so an object of the wrong type throws ClassCastException only when the view is clicked.
     */
    public final Object target;
    public final int actionType;

    public ActionClickListener2(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (actionType) {
            case 0:
                final ExpenseSyncTask sync = (ExpenseSyncTask) target;
                Cursor cur = sync.activity.getContentResolver()
                        .query(sync.intentUri,
                                ExpenseSyncTask.EXPENSE_PROJECTION, null, null, null);
                if (cur != null) {
                    try {
                        // A foreign-currency row without a rate for its date is opened for editing first.
                        while (cur.moveToNext()) {
                            // Rows in the app's default currency, or rows with a non-zero rate in
                            // column 14, need no lookup and are skipped.
                            if (cur.getString(13).equals(
                                    ((HBApp) sync.activity.getApplication())
                                            .getDefaultCurrency())
                                    || (!cur.isNull(14) && cur.getDouble(14) != 0d)) {
                                continue;
                            }
                            // Looks up a stored rate whose currency and date match the row's
                            // columns 13 and 7. Both values are appended to the selection as long
                            // numbers.
                            final Cursor ratesCur = sync.activity
                                    .getContentResolver()
                                    .query(com.midabex.melvevel.RateContract.contentUri,
                                            AppUtils.rateColumns,
                                            "MyCurrency=" + cur.getLong(13)
                                                    + " AND "
                                                    + "MyDate=" + cur.getLong(7), null,
                                            "MyDate desc, "
                                                    + "MyCurrency"
                                    );
                            if (ratesCur != null) {
                                try {
                                    if (ratesCur.moveToFirst()) {
                                        // A stored rate exists, so this row can be copied later.
                                        // The finally block still closes ratesCur before the loop
                                        // continues.
                                        continue;
                                    }
                                    // Appends the row's column 0 id to the source URI, e.g. id 42
                                    // gives the source URI followed by /42.
                                    final Uri u = ContentUris
                                            .withAppendedId(sync.intentUri, cur.getLong(0));
                                    sync.activity
                                            .launchSubActivity(
                                                    ExpensesEditorActivity.class,
                                                    Integer.valueOf(1), null,
                                                    null, new Intent(
                                                            Intent.ACTION_EDIT, u));
                                } finally {
                                    ratesCur.close();
                                }
                                // Leaves onClick at once, so no row is inserted, no plan change is
                                // applied and the activity stays open. This is reached only when
                                // the rate query returned a cursor. A null cursor lets the loop go
                                // on to the next row.
                                return;
                            }
                        }
                        // Second pass over the same cursor. The check loop left it after the last
                        // row, so it must be moved back to the first row.
                        if (cur.moveToFirst()) {
                            do {
                                // Fields are read by fixed column index. A null unit or note is
                                // stored as null rather than as 0 or an empty string.
                                final ContentValues cv = new ContentValues();
                                cv.put("Account", cur.getLong(11));
                                cv.put("Category", cur.getLong(10));
                                cv.put("NumCurrency", cur.getLong(13));
                                if (cur.isNull(12)) {
                                    cv.putNull("Unit");
                                } else {
                                    cv.put("Unit", cur.getLong(12));
                                }
                                if (cur.isNull(3)) {
                                    cv.putNull("Note");
                                } else {
                                    cv.put("Note", cur.getString(3));
                                }
                                cv.put("MyDate", cur.getLong(7));
                                cv.put("Money", cur.getDouble(6));
                                // Only foreign-currency rows get a Rate value. Rows in the default
                                // currency are inserted without one.
                                if (!cur.getString(13).equals(
                                        ((HBApp) sync.activity.getApplication())
                                                .getDefaultCurrency())) {
                                    // The row's own non-zero rate takes precedence over the rate
                                    // table.
                                    if (!cur.isNull(14) && cur.getDouble(14) != 0d) {
                                        cv.put("Rate", cur.getDouble(14));
                                    } else {
                                        final Cursor ratesCur = sync.activity
                                                .getContentResolver()
                                                .query(com.midabex.melvevel.RateContract.contentUri,
                                                        AppUtils.rateColumns, "MyCurrency"
                                                                + "=" + cur.getLong(13)
                                                                + " AND " + "MyDate" + "="
                                                                + cur.getLong(7), null,
                                                        "MyDate desc, "
                                                                + "MyCurrency");
                                        if (ratesCur != null) {
                                            try {
                                                // With no matching stored rate, the row is inserted
                                                // without a Rate. The first pass lets this through
                                                // only when its own lookup returned no cursor.
                                                if (ratesCur.moveToFirst()) {
                                                    cv.put("Rate", ratesCur.getDouble(1));
                                                }
                                            } finally {
                                                ratesCur.close();
                                            }
                                        }
                                    }
                                }
                                cv.put("Quantity", cur.getDouble(9));
                                try {
                                    // isExpenses chooses whether the copy goes to the expenses
                                    // table or the incomes table.
                                    sync.activity.getContentResolver().insert(
                                            sync.isExpenses.booleanValue() ? com.midabex.melvevel.ExpensesContract.contentUri
                                                    : com.midabex.melvevel.IncomesContract.contentUri,
                                            cv);
                                } catch (Exception e) {
                                    // A failed insert is only printed, so the remaining rows are
                                    // still copied.
                                    e.printStackTrace();
                                }
                            } while (cur.moveToNext());
                        }
                    } finally {
                        // Runs on every exit from the block, including the early return that opens
                        // the editor.
                        cur.close();
                    }
                }
                // A zero date deletes the plan entry, any other value moves it to that date.
                for (String planId : sync._changes.keySet()) {
                    // Each key has a three-character prefix before the plan row id, which
                    // substring(3) removes. For example, a key made of three prefix characters
                    // followed by 15 targets plan row 15.
                    try {
                        final long d = sync._changes.getLong(planId);
                        if (d == 0) {
                            sync.activity
                                    .getContentResolver()
                                    .delete(Uri
                                            .withAppendedPath(
                                                    sync.isExpenses.booleanValue() ? com.midabex.melvevel.PlanExpensesContract.contentUri
                                                            : com.midabex.melvevel.PlanIncomesContract.contentUri,
                                                    planId.substring(3)), null, null);
                        } else {
                            final ContentValues cv = new ContentValues();
                            cv.put("MyDate", d);
                            sync.activity
                                    .getContentResolver()
                                    .update(Uri
                                                    .withAppendedPath(
                                                            sync.isExpenses
                                                                    .booleanValue() ? com.midabex.melvevel.PlanExpensesContract.contentUri
                                                                            : com.midabex.melvevel.PlanIncomesContract.contentUri,
                                                            planId.substring(3)),
                                            cv, null, null);
                        }
                    } catch (Exception e) {
                        // Each entry is handled on its own, so a failing delete or update does not
                        // stop the other entries.
                        e.printStackTrace();
                    }
                }
                // Finishes only after the inserts and plan changes. This line is not reached when
                // the editor was opened above.
                sync.activity.finish();
                break;
            case 1:
                final SearchView searchView = (SearchView) target;
                // Clears the query before hiding, so the view does not still hold the old search
                // text when it is shown again.
                searchView.getEditText().setText("");
                searchView.hide();
                break;
            default:
                // Every actionType other than 0 and 1 ends up here and assumes an ExpensesFilter
                // target.
                final BaseActivity filter = (ExpensesFilter) target;
                // Long.MIN_VALUE in selectedId is the marker for no category. The subcategory list
                // opens only after a category is chosen.
                if (filter.mCategoryAuto.selectedId.longValue() != Long.MIN_VALUE)
                    filter.mSubCategoryAuto.showDropDownAll();
        }
    }
}
