/*
 * Shows one month of budget rows for either the expense or the income table, chosen by intentUri.
 * A list header holds a month button and a footer holds the row count and totals, with menus to
 * add, edit, delete and copy entries. The period field is the shared state: setPeriod labels the
 * month buttons from it and, when asked, rebuilds filterArgs from it and reloads the cursor
 * asynchronously. Editor and copy screens return under request code 1, and a returned "mydate"
 * moves the period before the reload. The period picker dialog reads the period and its listener
 * straight from its target fragment.
 */
package app.melvevel.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import compat.AppUtils;

import com.midabex.melvevel.BudgetExpContract;
import com.midabex.melvevel.BudgetIncContract;
import com.midabex.melvevel.CustomDateSliderDialog;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.filter.BudgetFilter;
import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.melvevel.ui.activity.FenvoNo;

import java.util.Calendar;
import java.util.Date;

public class BudgetListFragment extends ListFilterFragment {
    /**
     * Order matters, because onCreateContextMenu reads Category at index 1 and MoneyPlan at index
     * 6 by position.
     */
    public static final String[] listColumns = {"_id", "Category", "CategoryParent", "Note", "Executed", "Actual", "MoneyPlan", "MyYear", "MyMonth", "Remain"};
    /**
     * Read in onDataUpdated by position as count, sum and SumActual (indexes 0 to 2).
     */
    public static final String[] sumColumns = {"_count", "_sum", "SumActual"};
    public Button premiumButton;
    public Date period = null;
    public Button periodButton;
    /**
     * True for the BudgetExp table, false for BudgetInc; it selects the table, the prefs name and
     * the title.
     */
    public Boolean isExpenses = true;

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // With no rows there is nothing to edit, so the alternative-action group is removed and
        // the method stops.
        if ((getListAdapter() == null) || (getListAdapter().getCount() <= 0)) {
            menu.removeGroup(262144);
            return;
        }
        Uri uri = ContentUris.withAppendedId(this.intentUri, getSelectedItemId());
        Intent[] intents = new Intent[1];
        intents[0] = new Intent("android.intent.action.EDIT", uri);
        MenuItem[] items = new MenuItem[1];
        Intent intent = new Intent(null, uri);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        // items[0] receives the item created for the specific EDIT intent if some activity handles
        // it, and stays null otherwise, hence the check.
        menu.addIntentOptions(262144, 0, 0, null, intents, intent, 0, items);
        if (items[0] != null) {
            items[0].setShortcut('1', 'e');
            items[0].setIcon(AppUtils.warningResId);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // intentUri falls back to the expense budget and must be set before isExpenses is derived
        // from it.
        if (this.intentUri == null) {
            this.intentUri = BudgetExpContract.contentUri;
        }
        ((HBApp) this.activity.getApplication()).getCurrentCurrency();
        this.isExpenses = this.intentUri.equals(BudgetExpContract.contentUri);
        // loadFilter runs before the saved-state branch, which reads the period out of filterArgs.
        loadFilter(savedInstanceState);
        View v = View.inflate(this.activity, R.layout.apptitle_premium, null);
        this.periodButton = (Button) v.findViewById(R.id.button_date);
        this.periodButton.setEnabled(true);
        this.periodButton.setOnClickListener(new ClickDispatcher3(0, this));
        // On first creation the period is today in UTC, and a new filter holding the period millis
        // and the expense flag is applied. On recreation the saved filter's period is used, and
        // Bundle.getLong gives 0, the epoch, if the key is absent.
        if (savedInstanceState == null) {
            this.period = AppUtils.getUtcTodayCalendar().getTime();
            this.filterArgs = new Bundle();
            this.filterArgs.putLong("period", this.period.getTime());
            this.filterArgs.putBoolean("isExpenses", isExpenses);
            applyFilter(this.filterArgs);
        } else {
            this.period = new Date(this.filterArgs.getLong("period"));
        }
        // The empty view creates premiumButton, so it must exist before setPeriod labels both
        // month buttons; passing false skips a reload here.
        addEmptyView(R.string.empty_list);
        setPeriod(false);

        this.cursorAdapter = new AccountSummaryAdapter(this, this.activity, new String[]{
                "Category",
                "Note",
                "MoneyPlan",
                "Actual"
        }, new int[]{
                R.id.list_label,
                R.id.list_note,
                R.id.list_plan,
                R.id.list_actual
        });

        // Inflated before onDataUpdated, which writes the count and totals into it.
        this.contentView = View.inflate(this.activity, R.layout.list_summary_item, null);
        applyThemeBackground(this.contentView);
        if (this.showListFooter) {
            addFooterView(this.contentView);
        } else {
            this.listView.addFooterView(this.contentView);
        }
        // The header takes list position 0, which is why context menu positions are shifted by
        // one.
        this.listView.addHeaderView(v);
        setListAdapter(this.cursorAdapter);
        onDataUpdated();
        setActivityTitle(this.isExpenses ? R.string.title_budgetexp_list : R.string.title_budgetinc_list);
        this.activity.createCursorAsync(this, listColumns, null, null);
        return this.rootView;
    }

    public void onListItemClick(ListView list, View view, int position, long id) {
        Uri uri = ContentUris.withAppendedId(this.intentUri, id);
        String action = this.activity.getIntent().getAction();
        // When the screen was started to pick a row, the row URI is returned with result -1
        // (RESULT_OK) and the screen closes. Otherwise the row opens in the editor under request
        // code 1.
        if (("android.intent.action.PICK".equals(action)) || ("android.intent.action.GET_CONTENT".equals(action))) {
            this.activity.setResult(-1, new Intent().setData(uri));
            this.activity.finish();
            return;
        }
        this.activity.launchSubActivity(FenvoNo.class, 1, null, null, new Intent("android.intent.action.EDIT", uri));
    }

    @Override
    public void addEmptyView(int localMessageId) {


        // Builds a container that is shown only while the list is empty, holding a second copy of
        // the month header plus the message. ListView hides itself, header included, while its
        // empty view is shown, so premiumButton keeps a month button reachable.
        LinearLayout llBase = new LinearLayout(this.activity);
        llBase.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.weight = 1;
        llBase.setLayoutParams(lp2);

        TextView emptyView = new TextView(this.activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        emptyView.setText(localMessageId);
        // Starts GONE; setEmptyView then toggles it against the list as the adapter fills or
        // empties.
        llBase.setVisibility(View.GONE);
        llBase.setGravity(Gravity.CENTER);

        // The empty view takes the id android.R.id.empty.
        llBase.setId(android.R.id.empty);
        emptyView.setId(R.id.info_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextAppearance(android.R.style.TextAppearance_Medium);


        View v = View.inflate(this.activity, R.layout.apptitle_premium, null);
        premiumButton = (Button) v.findViewById(R.id.button_date);

        premiumButton.setOnClickListener(new ClickDispatcher3(0, this));
        llBase.addView(v);
        llBase.addView(emptyView);

        ((ViewGroup) listView.getParent())
                .addView(llBase, ((ViewGroup) listView.getParent())
        .indexOfChild(listView));
        listView.setEmptyView(llBase);
    }

    @Override
    public void setListCursor(Cursor cursor) {
        // The message is set after the parent's cursor handling; with the add button shown it
        // invites adding a budget instead of the plain empty text.
        super.setListCursor(cursor);
        TextView empty = this.activity.getEmpty(this);
        if (empty != null) {
            if (this.showAddButton) {
                empty.setText(R.string.budget_empty_add);
                return;
            }
            empty.setText(R.string.empty_list);
        }
    }

    @Override
    public String getPrefsName() {
        // Yields BudgetExplistFilter or BudgetInclistFilter, keeping the saved filters of the two
        // tables apart.
        return (this.isExpenses.booleanValue() ? "BudgetExp" : "BudgetInc").concat("listFilter");
    }

    public static class PeriodPickerFragment
            extends DialogFragment {
        public PeriodPickerFragment() {
        }

        public PeriodPickerFragment(int ignored) {
        }

        /**
         * Returns null unless the target fragment is a BudgetListFragment whose period and
         * periodListener are both set.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                Date period = null;
                CreditEditorListener listener = null;

                if ((targetFragment != null) && ((targetFragment instanceof BudgetListFragment))) {
                    period = ((BudgetListFragment) targetFragment).period;
                    listener = ((BudgetListFragment) targetFragment).periodListener;
                }
                if ((period != null) && (listener != null)) {
                    Calendar calendar = Calendar.getInstance(AppUtils.utcTimeZone);
                    calendar.setTime(period);
                    // Field 5 is Calendar.DAY_OF_MONTH, so the dialog starts on the 15th of the
                    // period's month, in UTC.
                    calendar.set(5, 15);
                    setRetainInstance(true);
                    return new CustomDateSliderDialog(getActivity(), listener, calendar);
                }
            }
            return null;
        }

        public void onDestroyView() {
            if ((getDialog() != null) && (getRetainInstance())) {
                // Clearing the dismiss message keeps the retained dialog from being dismissed when
                // the fragment's view is destroyed during a configuration change.
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }
    }

    /**
     * Handed to the date dialog by PeriodPickerFragment.
     */
    public final CreditEditorListener periodListener = new CreditEditorListener(this);

    public void setPeriod(Boolean fireSearch) {
        Calendar localCalendar = Calendar.getInstance(AppUtils.utcTimeZone);
        localCalendar.setTime(this.period);
        // Each label is the cached month name at the Calendar.MONTH index (0 to 11), a space and
        // the year; index 2 gives cachedNames[2] followed by the year. premiumButton stays null
        // until addEmptyView has run.
        int year = localCalendar.get(Calendar.YEAR);
        
            this.periodButton.setText(AppUtils.cachedNames[localCalendar.get(Calendar.MONTH)] + " " + year );
        if (premiumButton != null) premiumButton.setText(AppUtils.cachedNames[localCalendar.get(Calendar.MONTH)] + " " + year );

        // With fireSearch the filter is rebuilt from the new period and the list reloaded, as
        // onSubActivityResult does when an editor returns a date.
        if (fireSearch) {
            this.filterArgs = new Bundle();
            this.filterArgs.putLong("period", this.period.getTime());
            this.filterArgs.putBoolean("isExpenses", isExpenses);
            applyFilter(this.filterArgs);
            onResultRefresh();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // A menu info of another type is logged and ends handling with false.
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e("BudgetList", "bad menuInfo", e);
            return false;
        }
        Uri uri = ContentUris.withAppendedId(intentUri, info.id);
        // Item 1 asks for deletion confirmation and item 5 opens the editor, matching the items
        // added in onCreateContextMenu.
        switch (item.getItemId()) {
            case 1:
                confirmDelete(uri);
                return true;
            case 5:
                activity.launchSubActivity(FenvoNo.class, 1, null, null, new Intent("android.intent.action.EDIT", uri));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e("BudgetList", "bad menuInfo", e);
            return;
        }
        // The header holds position 0, so the adapter row is the position minus one. An id of -1
        // marks a header or footer row, which gets no menu.
        Cursor cursor = (Cursor) getListAdapter().getItem(info.position - 1);
        if (cursor == null || info.id == -1) {
            return;
        }
        // The title, also kept in itemName, is the Category (column 1) with the MoneyPlan value
        // (column 6) formatted in the current currency.
        String category = cursor.getString(1);
        double actual = cursor.getDouble(6);
        menu.setHeaderTitle(this.itemName = category + " (" + AppUtils.formatAmountWithSymbol(actual, activity.currencyShort, ((Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0)).intValue()) + ")");
        menu.add(0, 5, 0, R.string.menu_edit);
        menu.add(0, 1, 0, R.string.menu_delete);
    }

    @Override
    public void onDataUpdated() {
        // Table name and URI both follow isExpenses, so the subquery names the same table the
        // provider queries.
        String tableName = this.isExpenses ? "BudgetExp" : "BudgetInc";
        ContentResolver resolver = this.activity.getContentResolver();
        Uri contentUri = this.isExpenses ? BudgetExpContract.contentUri : BudgetIncContract.contentUri;
        // Totals over the filtered rows of this table
        StringBuilder sb = new StringBuilder();
        sb.append(this.selection);
        // The filter selection is extended to leave out any row for which a non-deleted row with
        // the same name, currency, year and month exists whose category equals c._id; c is an
        // alias the provider's query has to define. For BudgetExp the tail reads "and not exists
        // (select _id from BudgetExp as b where b.name=BudgetExp.name ... and b.category=c._id)".
        sb.append(" and not exists (select _id from ");
        sb.append(tableName);
        sb.append(" as b where b.name=");
        sb.append(tableName);
        sb.append(".name and b.deleted=0 and b.numcurrency=");
        sb.append(tableName);
        sb.append(".numcurrency and b.myyear=");
        sb.append(tableName);
        sb.append(".myyear and b.mymonth=");
        sb.append(tableName);
        sb.append(".mymonth and b.category=c._id)");
        Cursor totals = resolver.query(contentUri, sumColumns, sb.toString(), null, null);
        // The totals stay 0 when there is no cursor or no row, and the cursor is closed even if a
        // read fails.
        double total = 0.0;
        double actualTotal = 0.0;
        long count = 0;
        if (totals != null) {
            try {
                if (totals.moveToFirst()) {
                    count = totals.getLong(0);
                    total = totals.getDouble(1);
                    actualTotal = totals.getDouble(2);
                }
            } finally {
                totals.close();
            }
        }
        // Two decimals apply unless a current currency is set; in that case the currency item for
        // index 0 supplies the count, which the footer uses for the total with its symbol and for
        // the bracketed actual total without one.
        int decimalPlaces = 2;
        if (this.activity.getCurrentCurrency() != null) {
            decimalPlaces = ((Integer) app.support.AppUtils.getCurrencyItem(this.activity, this.activity, 0)).intValue();
        }
        ((TextView) this.contentView.findViewById(R.id.list_count)).setText(((Object) getText(R.string.summary_recordcount)) + " " + count);
        ((TextView) this.contentView.findViewById(R.id.list_total)).setText(((Object) getText(R.string.summary_amount)) + " " + AppUtils.formatAmountWithSymbol(total, this.activity.currencyShort, decimalPlaces) + " (" + AppUtils.formatNumberWithDecimals(decimalPlaces, actualTotal) + ")");
    }

    @Override
    public void onResultRefresh() {
        // Resets pausedTime and drops the old cursor before starting a fresh asynchronous query
        // with listColumns.
        this.pausedTime = 0L;
        this.cursorAdapter.changeCursor(null);
        this.activity.createCursorAsync(this, listColumns, null, null);
    }

    @Override
    public void onSubActivityResult(Intent intent, Integer request) {

        // Only request code 1, used by the editor and copy screens, is handled here; others, such
        // as the filter screen's 2, go to the parent.
        if (request != 1) {
            super.onSubActivityResult(intent, request);
            return;
        }
        // A returned "mydate" moves the period there and refilters; without it the same month is
        // simply reloaded.
        if (intent.hasExtra("mydate")) {
            this.period = new Date(intent.getLongExtra("mydate", this.period.getTime()));
            setPeriod(true);
        } else {
            onResultRefresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.activity.createCurrencyInMenu(menu);
        // The add item, id 2, is left out only when both the add button and the footer are shown.
        // A show-as-action value of 6 is SHOW_AS_ACTION_ALWAYS combined with WITH_TEXT.
        if (!(this.showAddButton && this.showFooter)) {
            menu.add(0, 2, 0, R.string.menu_convert).setIcon(AppUtils.titleResId).setShowAsAction(this.showAddButton ? 6 : 0);
        }
        menu.add(0, 6, 0, R.string.btn_copy).setIcon(AppUtils.buttonResId).setShowAsAction(this.showAddButton ? 6 : 0);
        Intent intent = new Intent(null, this.intentUri);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        // Adds activities offering alternative actions on the table URI, in the same group that
        // onPrepareOptionsMenu removes when the list is empty.
        menu.addIntentOptions(262144, 0, 0, new ComponentName(this.activity, BudgetListFragment.class), null, intent, 0, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                // The filter screen receives the current filterArgs as extras, when there are any,
                // and answers under request code 2.
                Intent intent = this.filterArgs != null ? new Intent().setData(this.intentUri).putExtras(this.filterArgs) : new Intent().setData(this.intentUri);
                this.activity.launchSubActivity(BudgetFilter.class, 2, null, null, intent);
                return true;
            case 6:
                this.activity.launchSubActivity(BudgetCopyActivity.class, 1, null, null, null);
                return true;
            case 2:
                // A new entry starts in the shown month through "mydate", and its result comes
                // back under request code 1.
                Intent intentX = new Intent("android.intent.action.INSERT", this.intentUri);
                intentX.putExtra("mydate", this.period.getTime());
                this.activity.launchSubActivity(FenvoNo.class, 1, null, null, intentX);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
