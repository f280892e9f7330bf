/*
 * Shows per-account totals grouped by date in an expandable list, with a footer of summed incomes,
 * expenses and total. onCreateView builds the tree adapter, takes over the list's group indicator
 * drawable and starts the asynchronous group cursor load. The filter menu item opens the filter
 * screen with request code 20, and its result is applied through applyFilter and onResultRefresh,
 * which reloads the list. onDataUpdated refills the footer from a separate sum query using the
 * current selection.
 */
package app.melvevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.midabex.melvevel.AccountsDetailsByDateContract;
import com.midabex.melvevel.AccountsDetailsByDateSumContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;

import java.lang.reflect.Field;

public class AccountsDetailsFragment extends CursorTreeListFragment {
    /**
     * The adapter reads these columns by index, so the order matters: 3 is Mydate, 4 to 6 are
     * Incomes, Expenses and Total, 7 to 13 are the detail movements, and 14 is Other.
     */
    public static final String[] COLUMNS = { "_id", "Account", "Image", "Mydate", "Incomes", "Expenses", "Total", "StartBalans", "Exchange", "AccountTransfer", "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "Other" };
    public Drawable groupIndicator = null;

    @Override
    public final String getPrefsName() {
        return "AccountsDetailsByDatelistFilterv2";
    }

    @Override
    public final void onResultRefresh() {
        // Resetting pausedTime makes the adapter's date-header comparison start fresh for the
        // reloaded cursor.
        pausedTime = Long.valueOf(0L);
        // Nothing is reloaded before onCreateView has created the adapter. Clearing the cursor
        // empties the list while the new one loads.
        if (cursorAdapter2 != null) {
            cursorAdapter2.changeCursor(null);
            activity.createGroupCursorAsync(this, COLUMNS, null, null, intentUri);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        if (intentUri == null) {
            intentUri = AccountsDetailsByDateContract.contentUri;
        }
        // The saved filter is loaded before the adapter and the first queries are created.
        loadFilter(bundle);
        cursorAdapter2 = new AccountDetailsTreeAdapter(this, activity, new String[] { "Account", "Incomes", "Expenses", "Total", "Other" }, new int[] { R.id.Account, R.id.Incomes, R.id.Expenses, R.id.Total, R.id.Other }, new String[] { "Exchange", "AccountTransfer", "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "StartBalans" }, new int[] { R.id.Exchange, R.id.AccountTransfer, R.id.Creditors, R.id.CreditorsBack, R.id.Debtors, R.id.DebtorsBack, R.id.StartBalans });
        contentView = View.inflate(activity, R.layout.group_footer_view, null);
        applyThemeBackground(contentView);
        if (showListFooter) {
            addFooterView(contentView);
        } else {
            listView.addFooterView(contentView);
        }
        // Reads ExpandableListView's private group indicator drawable so the adapter can draw it
        // into each row's own image view. The built-in indicator is then switched off. A missing
        // field only prints the stack trace.
        try {
            Field declaredField = ExpandableListView.class.getDeclaredField("mGroupIndicator");
            declaredField.setAccessible(true);
            groupIndicator = (Drawable) declaredField.get(listView);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        ((ExpandableListView) listView).setGroupIndicator(null);
        maxExpandedGroups = 0;
        listView.setDivider(null);
        listView.setDividerHeight(0);
        applyAdapter(cursorAdapter2);
        // Fills the footer immediately, before the asynchronous group load below finishes.
        onDataUpdated();
        activity.createGroupCursorAsync(this, COLUMNS, null, null, intentUri);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (activity instanceof BaseListActivity) {
            activity.createCurrencyInMenu(menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
        // Item id 3 is the filter entry handled in onOptionsItemSelected. Show-as-action 6 means
        // ALWAYS plus WITH_TEXT when showAddButton is set, and 0 means never.
        menu.add(0, 3, 0, R.string.preference_filter_title).setIcon(compat.AppUtils.messageResId).setShowAsAction(showAddButton.booleanValue() ? 6 : 0);
        Intent intent = new Intent(null, intentUri);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        // Alternative intent options go into group 262144, which onPrepareOptionsMenu removes
        // again each time the menu is prepared.
        menu.addIntentOptions(262144, 0, 0, new ComponentName(activity, AccountsDetailsFragment.class), null, intent, 0, null);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeGroup(262144);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 3) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The current URI and any existing filter extras are passed along so the filter screen
        // opens with the current settings. Request code 20 is matched in onSubActivityResult.
        activity.launchSubActivity(OperationFilterActivity.class, 20, null, null, (filterArgs != null ? new Intent().setData(intentUri).putExtras(filterArgs) : new Intent().setData(intentUri)));
        return true;
    }

    @Override
    public final void onSubActivityResult(Intent intent, Integer num) {
        super.onSubActivityResult(intent, num);
        if (num.intValue() == 20) {
            // The returned extras replace the stored filter, and the list reload is then forced
            // through onResultRefresh.
            filterArgs = intent.getExtras();
            applyFilter(filterArgs);
            onResultRefresh();
        }
    }

    @Override
    public final void onDataUpdated() {
        // Reads the first row of the sum query: column 1 incomes, 2 expenses and 3 total. A null
        // or empty cursor leaves all three at 0.
        Cursor cursorQuery = activity.getContentResolver().query(AccountsDetailsByDateSumContract.contentUri, null, selection, null, null);
        double duble3 = 0.0d;
        double duble = 0.0d;
        double duble2 = 0.0d;
        if (cursorQuery != null) {
            try {
                if (cursorQuery.moveToFirst()) {
                    duble3 = cursorQuery.getDouble(3);
                    duble = cursorQuery.getDouble(2);
                    duble2 = cursorQuery.getDouble(1);
                }
            } finally {
                cursorQuery.close();
            }
        }
        // The footer falls back to 2 decimals if the currency lookup throws, for example when the
        // current currency id is not a number.
        int iIntValue = 2;
        try {
            iIntValue = ((Integer) compat.AppUtils.getCurrencyDecimals(activity, Long.parseLong(activity.getCurrentCurrency())).get(0)).intValue();
        } catch (Exception e) {
        }
        ((TextView) contentView.findViewById(R.id.expenses_val)).setText(compat.AppUtils.formatNumberWithDecimals(iIntValue, duble));
        ((TextView) contentView.findViewById(R.id.incomes_val)).setText(compat.AppUtils.formatNumberWithDecimals(iIntValue, duble2));
        ((TextView) contentView.findViewById(R.id.total_val)).setText(compat.AppUtils.formatNumberWithDecimals(iIntValue, duble3));
    }

}
