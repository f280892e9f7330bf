/*
 * Deletes one account name's records from several content providers on a background thread,
 * optionally limited to a date range. The constructor copies the screen's check boxes into flags,
 * shows a spinner progress dialog, adds itself to the application's taskList and builds two
 * filters: whereClause over mydate and monthWhereClause over myyear and mymonth. doInBackground
 * issues one delete per set flag, each combining the date filter with a name condition bound to
 * accountName. onPostExecute dismisses the dialog, leaves taskList and finishes the screen once no
 * other ClearDbTask is listed.
 */
package app.filter.listeners;

import com.midabex.melvevel.R;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;

import app.support.ThemeUtils;

import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.BudgetExpContract;
import com.midabex.melvevel.BudgetIncContract;
import com.midabex.melvevel.CreditorsBackContract;
import com.midabex.melvevel.CreditorsContract;
import com.midabex.melvevel.DebtorsBackContract;
import com.midabex.melvevel.DebtorsContract;
import com.midabex.melvevel.ExchangeContract;
import com.midabex.melvevel.ExpensesContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.IncomesContract;
import com.midabex.melvevel.PlanExpensesContract;
import com.midabex.melvevel.PlanIncomesContract;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.filter.ClearDB;

import compat.AppUtils;

public final class ClearDbTask extends AsyncTask{
    public final ClearDB db;//for resolver and application access
    public final ClearDB activity;
    public final ProgressDialog progressDialog;
    /**
     * Each flag is read once at construction, so later changes to the boxes do not affect this
     * run; the box behind each flag is the one assigned below, such as expensesCheckBox for
     * clearAccounts.
     */
    public final Boolean clearAccounts;
    public final Boolean clearExpenses;
    public final Boolean clearDebts;
    public final Boolean clearCredits;
    public final Boolean clearTransfers;
    public final Boolean clearBalances;
    public final Boolean clearAccountIn;
    public final Boolean clearBudgets;
    public final Boolean clearOperations;
    public final Boolean clearMonthStats;
    public final Boolean clearMonthStatsAlt;
    /**
     * Bound as the only selection argument of every name-filtered delete.
     */
    public final String accountName;

    /**
     * Both start empty, meaning no date limit; an empty clause also drops the " and " joiner from
     * each selection.
     */
    public String whereClause;
    public String monthWhereClause;

    public ClearDbTask(ClearDB db, ClearDB activity, String accountName) {
        super();
        this.db=db;
        this.whereClause="";
        this.monthWhereClause="";
        this.activity = activity;
        this.accountName = accountName;
        this.clearAccounts = activity.expensesCheckBox.isChecked();
        this.clearExpenses = activity.incomesCheckBox.isChecked();
        this.clearDebts = activity.debtorsCheckBox.isChecked();
        this.clearCredits = activity.creditorsCheckBox.isChecked();
        this.clearTransfers = activity.exchangeCheckBox.isChecked();
        this.clearBalances = activity.rateCheckBox.isChecked();
        this.clearAccountIn = activity.transferCheckBox.isChecked();
        this.clearBudgets = activity.planExpCheckBox.isChecked();
        this.clearOperations = activity.planIncCheckBox.isChecked();
        this.clearMonthStats = activity.budgetExpCheckBox.isChecked();
        this.clearMonthStatsAlt = activity.budgetIncCheckBox.isChecked();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.clearing_data));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        try {
            // A failure to show the dialog is only logged, and the task still runs.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((HBApp) db.getApplication()).taskList.add(this);
        // With both boxes checked the range is inclusive at each end: userId 100 and
        // selectedUserId 200 give mydate>=100 and mydate<=200; with neither checked the clause
        // stays empty.
        if (this.activity.mUseDateFrom.isChecked()&&this.activity.mUseDateTo.isChecked())
            this.whereClause = "mydate>=" + this.activity.userId + " and mydate<=" + this.activity.selectedUserId;
        else if (db.mUseDateFrom.isChecked())
            this.whereClause = "mydate>=" + this.activity.userId;
        else if (db.mUseDateTo.isChecked())
            this.whereClause = "mydate<=" + this.activity.selectedUserId;

        // Each row's year and month become the first day of that month, with the month zero-padded
        // by substr('0'||mymonth, -2) (5 gives 05, 12 stays 12); strftime('%s') turns it into
        // epoch seconds for comparison with the same bounds.
        if (this.activity.mUseDateFrom.isChecked()&&this.activity.mUseDateTo.isChecked())
            this.monthWhereClause = "cast(strftime('%s',myyear||'-'||substr('0' || mymonth, -2)||'-01') as integer)>=" + this.activity.userId +
                    " and cast(strftime('%s',myyear||'-'||substr('0' || mymonth, -2)||'-01') as integer)<=" + this.activity.selectedUserId;
        else if (this.activity.mUseDateFrom.isChecked())
            this.monthWhereClause = "cast(strftime('%s',myyear||'-'||substr('0' || mymonth, -2)||'-01') as integer)>=" + this.activity.userId;
        else if (db.mUseDateTo.isChecked())
            this.monthWhereClause = "cast(strftime('%s',myyear||'-'||substr('0' || mymonth, -2)||'-01') as integer)<=" + this.activity.selectedUserId;
    }

    /**
     * Each set flag triggers its own delete in the order written; the null result is not used by
     * onPostExecute.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        //data related to each matching expense is deleted first
        if (clearAccounts) {

            // The selection is the date clause, then " and " only when that clause is non-empty,
            // then the name test; with whereClause mydate>=100 it reads mydate>=100 and
            // Accounts.Name = ?.
            Cursor c = db.getContentResolver().query(ExpensesContract.contentUri, new String[]{"_id", "Account"}, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", "Accounts.Name = ?"), new String[]{accountName==null?"":accountName}, null);

            // getCount() > 0 guarantees a first row, so the moveToNext before the do-while lands
            // on it and the loop runs once per row; the cursor is closed on both paths.
            if (c!=null&&c.getCount() > 0) {
                c.moveToNext();
                do {
                    AppUtils.deleteExpenseQrCodes(c.getInt(c.getColumnIndex("_id")), activity);
                } while (c.moveToNext());
                c.close();
            } else if (c!=null) {
                c.close();
            }

            // Only rows whose account column points at an account with exactly this name are
            // removed.
            db.getContentResolver().delete(ExpensesContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        if (clearExpenses) {

            db.getContentResolver().delete(IncomesContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        // Backup rows go before their parent debtors because their selection finds parents through
        // a subquery on Debtors; with an empty date clause it reads cikldebt in (select _id from
        // Debtors where account in (select _id from accounts where name=?)), and the date limit
        // applies to the parent rows.
        if (clearDebts) {
            //debtors backups
            db.getContentResolver().delete(DebtorsBackContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText("cikldebt in (select _id from Debtors where ").append(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", "))"), accountNameArgs());
            //debtors

            db.getContentResolver().delete(DebtorsContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        // Same order as for debts: backups are found through the Creditors rows, so those rows
        // must still exist when the backups are deleted.
        if (clearCredits) {
            //creditors backups
            db.getContentResolver().delete(CreditorsBackContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText("ciklcred in (select _id from Creditors where ").append(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", "))"), accountNameArgs());
            //creditors

            db.getContentResolver().delete(CreditorsContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        if (clearTransfers) {

            db.getContentResolver().delete(ExchangeContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        // Rate rows are filtered only by date, and with no date limit a null selection is passed.
        if (clearBalances)
            db.getContentResolver().delete(RateContract.contentUri, whereClause.equals("")?null:whereClause, null);

        if (clearAccountIn) {

            // Transfers are matched on their accountin column rather than account.
            db.getContentResolver().delete(AccountTransferContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " accountin in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        if (clearBudgets) {

            db.getContentResolver().delete(PlanExpensesContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        if (clearOperations) {

            db.getContentResolver().delete(PlanIncomesContract.contentUri, ThemeUtils.joinText(ThemeUtils.startText(whereClause), whereClause.equals("")?"":" and ", " account in (select _id from accounts where name=", "?", ")"), accountNameArgs());
        }

        // Month-based rows use monthWhereClause and compare their own name column with accountName
        // instead of going through the accounts subquery.
        if (clearMonthStats) {
            db.getContentResolver().delete(BudgetExpContract.contentUri,ThemeUtils.joinText(ThemeUtils.startText(monthWhereClause),(monthWhereClause.equals("")?"":" and ")," name=","?"), accountNameArgs());
        }

        if (clearMonthStatsAlt) {
            db.getContentResolver().delete(BudgetIncContract.contentUri,ThemeUtils.joinText(ThemeUtils.startText(monthWhereClause),(monthWhereClause.equals("")?"":" and ")," name=","?"), accountNameArgs());
        }

        return null;
    }

    /**
     * A new array is built on each call, and a null accountName is bound as an empty string rather
     * than null.
     */
    private String[] accountNameArgs() {
        return new String[]{accountName==null?"":accountName};
    }

    @Override
    public final void onPostExecute(Object result) {
        // An exception from dismiss is only logged, so the task is still removed from taskList
        // below.
        try {
            if (progressDialog!=null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((HBApp) db.getApplication()).taskList.remove(this);

        // The screen finishes only when this was the last ClearDbTask in taskList, so concurrent
        // clears keep it open until the final one ends; other task types are ignored.
        if (activity!=null) {
            boolean more = false;

            for (Object i : ((HBApp) db.getApplication()).taskList) {
                if (i instanceof ClearDbTask) {
                    more = true;
                    break;
                }
            }

            if (!more)
                activity.finish();
        }
    }
}
