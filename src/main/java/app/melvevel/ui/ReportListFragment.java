/*
 * Lists the report files saved for the current user and writes four HTML reports from the app
 * database: expenses and incomes by group, currency rates by date, account balances over time, and
 * totals per date period. A menu choice records selectedItemId and starts a filter activity with
 * request code 20. Its result sets filterArgs, shows a progress dialog and starts
 * BackupWriterThread. Each write method fills an asset template through String.format with HTML
 * table rows and JavaScript chart arrays. It builds those from SQL composed from the currency
 * table and the filter flags. reloadReports rescans the reports folder into the list adapter.
 */
package app.melvevel.ui;

import app.strings.StringConcat;
import app.strings.TextConcat;
import compat.AppUtils;
import app.textformat.AmountFormatter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.view.ViewCompat;

import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.CurrencyListContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.filter.BydateRepFilter;
import com.midabex.melvevel.filter.ExpIncRepFilter;
import com.midabex.melvevel.filter.RateReportFilter;
import com.midabex.melvevel.filter.RestRepFilter;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.ReportView;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * State lives in public fields, so the listeners, dialogs and threads built with this fragment can
 * read and update it. Report generation also relies on filterArgs, selection, activity and
 * intentUri, which are inherited rather than declared here.
 */
public class ReportListFragment extends ListFilterFragment {
    /**
     * Projection for the currency table. The write methods read it by position as well as by name:
     * index 0 is the id, 1 the default flag, 3 the name shown in column headers, 4 the short name
     * appended after amounts, and 6 the flag that picks multiplying or dividing by the rate.
     * Reordering the array silently changes those reads.
     */
    public static final String[] CURRENCY_COLUMNS = {"_id", "CurDefault", "NameCurrency", "NameFull", "NameShort", "NumCurrencyUser", "mRate", "CurrencyList"};


    /**
     * Only the angle brackets are replaced. Example: a<b becomes a&lt;b.
     */
    public static String escapeHtml(String html) {
        return html.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * Backslashes are doubled before the quotes are escaped, so the backslashes added for quotes
     * are not doubled again. Example: it's becomes it\'s, and a\b becomes a\\b. Callers wrap the
     * result in single or double quotes inside JavaScript array literals.
     */
    public static String escapeJs(String js) {
        return js.replace("\\", "\\\\").
                replace("\"", "\\\"").
                replace("'", "\\'");
    }

    /**
     * Month and year labels are read through this calendar so they agree with the UTC date
     * formatter and with dates stored as seconds since the epoch. A device-zone calendar west of
     * UTC would move a first-of-month midnight into the previous month.
     */
    private static Calendar utcCalendar(Date date) {
        Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
        cal.setTime(date);
        return cal;
    }

    /**
     * Applies escapeHtml and then the same three replacements as escapeJs, for names that end up
     * both in HTML and inside quoted JavaScript strings. Example: O'Neil <x> becomes O\'Neil
     * &lt;x&gt;.
     */
    public static String escapeHtmlAndJs(String escaped) {
        return escapeHtml(escaped).replace("\\","\\\\").replace("\"","\\\"").replace("'","\\'");
    }
    /**
     * Rows shown by the list, one HashMap per report file, with keys date, _id (absolute path),
     * filename (display name) and size. The adapter keeps this same list object, so reloadReports
     * clears and refills it in place and then notifies the adapter; assigning a new list would
     * leave the adapter showing the old one. onCreateView creates it, so reloadReports cannot run
     * before that.
     */
    public ArrayList reportItems;
    
    /**
     * Null until onCreateView builds it over reportItems; reloadReports calls notifyDataSetChanged
     * on it after each rescan.
     */
    public SimpleAdapter adapter = null;
    /**
     * Folder found by the latest reloadReports: the backupPath setting (with the app's external
     * directory as default value) plus /Reports.
     */
    public File reportDir = null;
    /**
     * Id of the last options menu item chosen. onOptionsItemSelected sets it before loadFilter,
     * and getPrefsName folds it into the preference name, so that name differs per report type.
     */
    public int selectedItemId = 0;

    /**
     * Root view padding recorded in onViewCreated before the insets listener is installed, so
     * these hold the layout's own padding without any window insets.
     */
    public int insetLeft = 0;
    public int insetTop = 0;
    public int insetRight = 0;
    public int insetBottom = 0;
    /**
     * ListView bottom padding, recorded the same way before the list gets its own insets listener.
     */
    public int listInsetBottom = 0;

    /**
     * Resolves a string resource and fills context from the application context on first use. The
     * write methods open their templates through context.getAssets() directly. Each one calls this
     * method for the report title first, which guarantees context is set by then.
     */
    public final String getResString(int resId) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        return context.getString(resId);
    }

    /**
     * Null until getResString first runs; after that it holds the application context, not the
     * activity.
     */
    public Context context = null;

    /**
     * Read from the encryptFiles setting in onCreateView, with true as default. reloadReports
     * lists both .html and .encr files whatever its value.
     */
    public Boolean encryptFiles = Boolean.TRUE;

    /**
     * Builds the preference name from selectedItemId and the suffix listFilter, so choosing a
     * different report in the menu switches to a different preference set.
     */
    @Override
    public final String getPrefsName() {
        return StringConcat.appendIntAndString(new StringBuilder(), selectedItemId, "listFilter");
    }

    /**
     * Clears the inherited pausedTime; onViewCreated calls this as its last step.
     */
    @Override
    public final void onResultRefresh() {
        pausedTime = 0L;
    }

    /**
     * Handles the two items added in onCreateContextMenu: id 5 opens the report in ReportView, id
     * 1 deletes the file and rescans the folder. Any other id returns false so other handlers can
     * take it. A menu info of the wrong type, a stale position or a missing map entry is caught
     * and logged, and the call returns false.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        try {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            final HashMap map = (HashMap) reportItems.get(info.position);
            if (map == null) {
                return true;
            }
            Uri uri = Uri.parse("file://" + map.get("_id").toString());
            switch (item.getItemId()) {
                case 5: {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClass(activity, ReportView.class);
                    startActivity(intent);
                    return true;
                }
                case 1: {
                    File file = new File(map.get("_id").toString());
                    // Whatever delete() returns, the rescan that follows shows what is left on
                    // disk.
                    file.delete();
                    reloadReports();
                    return true;
                }
            }
            return false;
        } catch (ClassCastException | IndexOutOfBoundsException | NullPointerException e) {
            Log.e("ReportList", "bad menuInfo", e);
        }
        return false;
    }


    /**
     * Adds the view and delete items under a header showing the report's display name. If the menu
     * info is not an adapter context menu info, the menu gets neither item.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e("ReportList", "bad menuInfo", e);
            return;
        }
        HashMap map = (HashMap) reportItems.get(info.position);
        if (map == null) {
            return;
        }

        menu.setHeaderTitle(map.get("filename").toString());

        // Ids 5 and 1 must match the cases in onContextItemSelected.
        menu.add(0, 5, 0, R.string.view_report);
        menu.add(0, 1, 0, R.string.delete_report);
    }


    /**
     * Builds a Reports submenu, id 18, whose four items carry the ids that onOptionsItemSelected
     * maps to filter activities: 21 expenses and incomes, 23 grouped by date, 22 the account
     * report, 20 rates. Item 16 asks before deleting all reports.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        SubMenu addMenu = menu.addSubMenu(0, 18, 0, R.string.reports);
        MenuItem addItem = addMenu.getItem();
        int icon = AppUtils.okResId;
        addItem.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        addMenu.add(0, 21, 0, R.string.repExpenses).setIcon(icon);
        addMenu.add(0, 23, 0, R.string.repGroupBy).setIcon(icon);
        addMenu.add(0, 22, 0, R.string.repRest).setIcon(icon);
        addMenu.add(0, 20, 0, R.string.repRate).setIcon(icon);

        menu.add(0, 16, 0, R.string.delete_all_reports).setIcon(AppUtils.helpResId);
        // addIntentOptions adds entries for activities that accept this alternative-category
        // intent on intentUri. onPrepareOptionsMenu removes that group again each time the menu is
        // prepared.
        Intent intent = new Intent(null, intentUri);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(activity, ReportListFragment.class), null, intent, 0, null);
    }


    /**
     * The view returned is the one built by the second super call, which is made after
     * showAddButton is set to false.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        showAddButton = Boolean.FALSE;
        View view = super.onCreateView(inflater, container, savedInstanceState);


        // Read on every onCreateView, so a settings change takes effect when the view is rebuilt.
        encryptFiles = SettingsCache.Companion.getInstance().getBoolean("encryptFiles", true);
        
        // A caller may supply intentUri; otherwise the rate content URI is used, both for the
        // filter intents and for the alternative menu entries.
        if (intentUri == null) {
            intentUri = RateContract.contentUri;
        }
            
        // The list and the adapter must exist before reloadReports, which fills the list and
        // notifies the adapter. The keys filename, date and size map to text1, text2 and text3 of
        // the row layout.
        reportItems = new ArrayList<HashMap>();
        adapter = new SimpleAdapter(
                activity,
                reportItems,
                R.layout.simple_list_item,
                new String[]{"filename", "date", "size"},
                new int[]{R.id.text1, R.id.text2, R.id.text3});
        
        reloadReports();
        
        setActivityTitle(R.string.reports);
        setListAdapter(adapter);
        
        // The empty view shows no_reports_found when the folder holds no matching files for this
        // user.
        addEmptyView(R.string.no_reports_found);
        return view;
    }


    @Override
    public final void onDataUpdated() {
    }

    /**
     * When the activity was started to pick a report (ACTION_PICK or ACTION_GET_CONTENT), the file
     * URI is returned as the result and the activity closes. Otherwise the report opens in
     * ReportView.
     */
    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        HashMap map = (HashMap) reportItems.get(position);
        if (map == null)
            return;
        Uri uri = Uri.parse("file://" + map.get("_id").toString());
        String action = activity.getIntent().getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            // Hand the picked report back to the caller.
            activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
            activity.finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClass(activity, ReportView.class);
            startActivity(intent);
        }
    }

    /**
     * All four report items share request code 20, so onSubActivityResult cannot tell them apart
     * by the code. The chosen report is remembered in selectedItemId, which is set before
     * loadFilter runs. The filter activity gets an intent carrying intentUri and the loaded
     * filterArgs, or null when filterArgs is null.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Integer requestCode = 20;
        selectedItemId = item.getItemId();
        switch (item.getItemId()) {
            case 20: {
                loadFilter(null);
                activity.launchSubActivity(RateReportFilter.class, requestCode, null, null, (filterArgs != null) ? (new Intent().setData(intentUri).putExtras(filterArgs)) : null);
                return true;
            }
            case 21: {
                loadFilter(null);
                activity.launchSubActivity(ExpIncRepFilter.class, requestCode, null, null, (filterArgs != null) ? (new Intent().setData(intentUri).putExtras(filterArgs)) : null);
                return true;
            }
            case 22: {
                loadFilter(null);
                activity.launchSubActivity(RestRepFilter.class, requestCode, null, null, (filterArgs != null) ? (new Intent().setData(intentUri).putExtras(filterArgs)) : null);
                return true;
            }
            case 23: {
                loadFilter(null);
                activity.launchSubActivity(BydateRepFilter.class, requestCode, null, null, (filterArgs != null) ? (new Intent().setData(intentUri).putExtras(filterArgs)) : null);
                return true;
            }
            // Asks for confirmation. CleanOldReportsListener, built with this fragment, handles
            // the yes button, and no just closes the dialog.
            case 16: {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.delete_all_reports_question)
                        .setPositiveButton(R.string.yes, new CleanOldReportsListener(this))
                        .setNegativeButton(R.string.no, null)
                        .show().setOwnerActivity(activity);
                return true;
            }
        }
        // Ids not handled here, including the submenu item 18 itself, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drops the alternative-category entries that onCreateOptionsMenu added through
     * addIntentOptions, each time the menu is prepared.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);
    }

    /**
     * Installs separate window-insets listeners on the root view and on the ListView, each after
     * recording the padding it starts from. A missing view or list is only logged, and that part
     * is skipped.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView lv = getListView();

        // --- Handle Root View Insets for Spacing ---

        if (view != null) {
            // Store initial padding
            insetLeft = view.getPaddingLeft();
            insetTop = view.getPaddingTop();
            insetRight = view.getPaddingRight();
            insetBottom = view.getPaddingBottom();

            // Padding is recorded before the listener is set, so the stored values exclude any
            // insets applied later. The listener receives this fragment together with the first
            // argument 0.
            ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsPaddingListener(0, this));
        } else {
            Log.w("ReportList", "Root view for insets is null.");
        }

        // --- Handle ListView Insets for Padding ---
        if (lv != null) {

            // Store the original bottom padding
            listInsetBottom = lv.getPaddingBottom();

            // Use an independent listener for the ListView
            ViewCompat.setOnApplyWindowInsetsListener(lv, new PaddingInsetsListener(this, lv.getPaddingLeft(), lv.getPaddingTop(), lv.getPaddingRight()));

            // Let the content scroll under the padded area
            lv.setClipToPadding(false);

        } else {
            Log.w("ReportList", "ListView for insets is null. Make sure setListAdapter is called and view is created.");
        }

        // Runs after both listeners are installed, as the last step of view setup.
        onResultRefresh();
    }

    /**
     * Request code 20 comes back from whichever report filter was launched. Its extras replace
     * filterArgs and applyFilter runs on them. A progress dialog is stored on the activity, where
     * updateProgress later finds it, and BackupWriterThread then starts with this fragment. The
     * activity must be a BaseListActivity for the cast. Other codes go to the base class.
     */
    @Override
    public final void onSubActivityResult(Intent data, Integer code) {
        switch (code) {
            case 20: {
                filterArgs = data.getExtras();
                applyFilter(filterArgs);

                ((BaseListActivity) activity).progressDialog = ProgressDialog.show(activity, "", getResString(R.string.writing_report));
                BackupWriterThread writerThread = new BackupWriterThread(this);
                writerThread.start();
                break;
            }
            default:
                super.onSubActivityResult(data, code);
        }
    }


    /**
     * Rescans the reports folder. It creates the folder if needed; on failure it logs and returns,
     * leaving the list untouched. It sorts the files with FileNewestFirstComparator and keeps only
     * .html or .encr files that belong to the current user. Each kept file becomes one map in
     * reportItems, and the adapter is notified once at the end.
     */
    public final void reloadReports() {

        String dir = SettingsCache.Companion.getInstance().getString("backupPath", AppUtils.getExternalAppDir(activity)) + "/Reports";
        reportDir = new File(dir);
        if (!reportDir.exists()) {
            if (!reportDir.mkdirs()) {
                Log.i("MelveVel", "Can't make directory " + dir);
                return;
            }
        }
        reportItems.clear();
        // listFiles returns null when the folder cannot be read. Both the sort and the loop are
        // then skipped, leaving the list empty after the clear above.
        File[] files = reportDir.listFiles();
        if (files != null) {
            Arrays.sort(files, new FileNewestFirstComparator());
        }
        // A user tag in a file name is ~ followed by the current user value; this is the tag that
        // names are compared with.
        String curUser = "~" + ((HBApp) activity.getApplication()).getCurrentUser();
        
        if (files != null) {
            for (File file: files) {
                String name = file.getName();
                // Names shorter than 18 characters cannot hold the fixed-length ending cut off
                // below, so they are skipped, as are files with any other extension.
                if (!(name.endsWith(".html") || name.endsWith(".encr")) || name.length() < 18) {
                    continue;
                }
                // The last 18 characters, extension included, are dropped to get the display name.
                name = name.substring(0, name.length() - 18);
                // A tilde after the first character marks a user tag. The file is shown only when
                // the tail from the tilde equals curUser, and the tag is removed from the name.
                // Example: with current user 2, a trimmed name sales~2 shows as sales and sales~3
                // is skipped. A name with no tilde, or with one at index 0, is shown unchanged.
                int tildePos = name.indexOf("~");
                if (tildePos > 0 && tildePos < name.length()) {
                    String fileUser = name.substring(tildePos);
                    if (!curUser.equals(fileUser))
                        continue;

                    name = name.substring(0, tildePos);
                }
                HashMap item = new HashMap();
                // The date column uses the file's modification time, formatted by
                // Date.toLocaleString in the default locale and zone.
                item.put("date", new Date(file.lastModified()).toLocaleString());
                item.put("_id", file.getAbsolutePath());
                item.put("filename", name);
                item.put("size", AppUtils.formatFileSize(file.length()));
                reportItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves the progress bar to the cursor's zero-based row position, if the activity currently
     * holds a progress dialog. The activity must be a BaseListActivity.
     */
    private void updateProgress(Cursor cursor) {
        if (((BaseListActivity) activity).progressDialog != null) {
            ((BaseListActivity) activity).progressDialog.setProgress(cursor.getPosition());
        }
    }

    /**
     * Writes the expenses-and-incomes report. It produces one grouped expenses table (with credits
     * and debts when usecred is set) and the same table for incomes from a rewritten copy of the
     * query. A balance table shows incomes minus expenses per currency, and nested JavaScript
     * arrays feed pie charts keyed by the first and second grouping columns. It waits for
     * runnables it posts to the UI thread, so it cannot be called on that thread.
     */
    public final void writeExpensesReport(BufferedWriter file) throws IOException {
        // One boxed zero is used as the starting value of every running total.
        Double zero = 0.0;
        StringBuilder report = new StringBuilder();
        String title = getResString(R.string.repExpenses);
        // The template is read line by line into report. If the asset cannot be read, report stays
        // empty and the String.format at the end writes an empty string.
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("expenses_incomes.htm")));
            String line;
            while ((line = in.readLine()) != null){
                report.append(line);
                report.append("\n");
            }
        } catch (IOException e) {
            // a missing template leaves the report text empty
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e1) {
                // closing errors are ignored
            }
        }

        // Accumulators for the JavaScript literals handed to the template: group and subgroup
        // labels and nested values for each pie chart, per-currency names and tickers, and decimal
        // places.
        StringBuilder expenseGroupNames = new StringBuilder();
        StringBuilder expenseSubgroupNames = new StringBuilder();
        StringBuilder expenseValues = new StringBuilder();
        StringBuilder incomeGroupNames = new StringBuilder();
        StringBuilder incomeSubgroupNames = new StringBuilder();
        StringBuilder incomeValues = new StringBuilder();
        StringBuilder sec_sum_bylabel_items = new StringBuilder();
        StringBuilder pie_accounts_names = new StringBuilder();
        StringBuilder firs_sum_bylabel_items = new StringBuilder();
        StringBuilder decimals = new StringBuilder();
        String firstDate = "";
        String firstColumnTitle = "";
        String secondColumnTitle = "";
        StringBuilder mainTable = new StringBuilder();
        // When none of account, category or subcategory is chosen, category grouping is switched
        // on and written back into filterArgs, so groupLevels below is at least one.
        if (!filterArgs.getBoolean("useacc") && !filterArgs.getBoolean("usecat") && !filterArgs.getBoolean("usesubcat"))
            filterArgs.putBoolean("usecat", true);

        // Field lists end with a comma because the per-currency sum columns follow them. Group
        // lists end with a comma that is cut off when the GROUP BY is built. The credits and debts
        // parts must yield as many columns as the expenses part for the UNION.
        String expensesFields = "";
        String expensesGroup = "";
        String creditsGroup = "";
        String debtsGroup = "";
        String creditsFields;
        String debtsFields;

        boolean useAccount = filterArgs.getBoolean("useacc");
        // Account grouping adds the same account column to the expenses, credits and debts parts.
        if (useAccount) {
            expensesFields = "Accounts.Account as Account,";
            expensesGroup = "Accounts.Account,";
            creditsGroup = "Accounts.Account,";
            debtsGroup = "Accounts.Account,";
            creditsFields = "Accounts.Account as Account,";
            debtsFields = "Accounts.Account as Account,";
        } else {
            creditsFields = "";
            debtsFields = "";
        }

        // Category resolves to the top-level category, because a child category is replaced by its
        // parent through alias c. Example: an expense in Bread under Food gives Category Food.
        // Credits and debts get a fixed label in that column and need no group term.
        boolean useCategory = filterArgs.getBoolean("usecat");
        if (useCategory) {
            expensesFields = expensesFields.concat("case when ifnull(Category.Parent,0)=0 then Category.Category else C.Category end as Category,");
            creditsFields = StringConcat.builderOf(creditsFields, "'").append(getResString(R.string.credits)).append("' as Category,").toString();
            debtsFields = StringConcat.builderOf(debtsFields, "'").append(getResString(R.string.debts)).append("' as Category,").toString();
            expensesGroup = expensesGroup.concat("case when ifnull(Category.Parent,0)=0 then Category.Category else C.Category end,");
        }
        boolean useSubcategory = filterArgs.getBoolean("usesubcat");
        // Subcategory is '' for a top-level category and the category's own name for a child: Food
        // itself gives '' and Bread under Food gives Bread. For credits and debts the loan's
        // category name fills the column and is grouped on.
        if (useSubcategory) {
            expensesFields = StringConcat.concat(expensesFields, "case when ifnull(Category.Parent,0)=0 then '' else category.category end as Subcategory,");
            expensesGroup = StringConcat.concat(expensesGroup, "case when ifnull(Category.Parent,0)=0 then '' else category.category end,");
            creditsFields = StringConcat.concat(creditsFields, "Category.Category,");
            creditsGroup = creditsGroup.concat("Category.Category,");
            debtsFields = StringConcat.concat(debtsFields, "Category.Category,");
            debtsGroup = debtsGroup.concat("Category.Category,");
        }
        // Units add two columns, Quantity and then Unit, and the row loop relies on that order.
        // Credits count repayment rows and debts count debt rows, both labelled with the
        // quantity_un string; only expenses group by unit.
        boolean useUnit = filterArgs.getBoolean("useunit");
        if (useUnit) {
            expensesFields = StringConcat.concat(expensesFields, "Sum(expenses.Quantity) as Quantity, Units.Unit as Unit,");
            creditsFields = StringConcat.builderOf(creditsFields, "count(CreditorsBack.CiklCred) as Quantity,'").append(getResString(R.string.quantity_un)).append("' as Unit,").toString();
            debtsFields = StringConcat.builderOf(debtsFields, "count(Debtors._id) as Quantity,'").append(getResString(R.string.quantity_un)).append("' as Unit,").toString();
            expensesGroup = StringConcat.concat(expensesGroup, "Units.Unit,");
        }
        // Counts grouping columns for the charts; units are not counted. Example: account plus
        // subcategory gives 2, which later turns on named chart groups.
        int groupLevels = (useAccount ? 1 : 0) + (useCategory ? 1 : 0) + (useSubcategory ? 1 : 0);

        StringBuilder expenses_sum_items = new StringBuilder();
        StringBuilder expenses_linked_tables = new StringBuilder();
        StringBuilder credits_sum_items = new StringBuilder();
        StringBuilder credits_linked_tables = new StringBuilder();
        StringBuilder debts_sum_items = new StringBuilder();
        StringBuilder debts_linked_tables = new StringBuilder();
        
        // Per-currency tables keyed by the currency id as a string. rCurrList holds the header
        // name and rCurrDefList the short name appended after amounts. rCurrTotList and
        // rCurrTotIndexList hold the expense and income totals, and rCurrListArr1 caches each
        // moneyN column index. mCurrIndexes fixes the column order used everywhere.
        Hashtable rCurrList = new Hashtable();
        Hashtable rCurrDefList = new Hashtable();
        Hashtable rCurrTotList = new Hashtable();
        Hashtable rCurrTotIndexList = new Hashtable();
        Hashtable rCurrListArr1 = new Hashtable();
        // group name -> subgroup name -> currency id -> amount
        Hashtable pieChartTable = new Hashtable();
        ArrayList mCurrIndexes = new ArrayList();

        // The currency rows drive both the SQL, with one summed column or one summed term per
        // currency, and the report headers, so their order decides the column order.
        Cursor currencyCursor = activity.getContentResolver().query(CurrencyContract2.contentUri, CURRENCY_COLUMNS, null, null, null);
        if (currencyCursor != null) {
            try {
                // rep_cur 0 reports each currency in its own column. Any other value converts
                // everything into the default currency and reports a single column.
                if (filterArgs.getLong("rep_cur") == 0L) {
                    while (currencyCursor.moveToNext()) {
                        String tCurrencyListName = "";
                        // Looks up the ticker of the currency's list for the chart labels; it
                        // stays '' when the lookup finds nothing.
                        Cursor currencyListCursor = activity.getContentResolver().query(CurrencyListContract.contentUri, null, "currencylist._id = " + currencyCursor.getString(currencyCursor.getColumnIndex("CurrencyList")), null, null);
                        if (currencyListCursor != null) {
                            if (currencyListCursor.moveToFirst()) {
                                tCurrencyListName = currencyListCursor.getString(currencyListCursor.getColumnIndex("NameTicker"));
                            }
                            currencyListCursor.close();
                        }
                        // Each of these three lines starts a quoted, comma-separated JavaScript
                        // list on the first currency and appends to it afterwards. Example: short
                        // names A and B give 'A', 'B'.
                        if (firs_sum_bylabel_items.length() == 0) firs_sum_bylabel_items = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort"))) + "'"); else firs_sum_bylabel_items.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort")))).append("'");
                        if (sec_sum_bylabel_items.length() == 0) sec_sum_bylabel_items = new StringBuilder("'" + escapeJs(tCurrencyListName) + "'"); else sec_sum_bylabel_items.append(", '").append(escapeJs(tCurrencyListName)).append("'");
                        if (pie_accounts_names.length() == 0) pie_accounts_names = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency"))) + "'"); else pie_accounts_names.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency")))).append("'");
                        String id = currencyCursor.getString(0);
                        rCurrList.put(id, currencyCursor.getString(3));
                        rCurrDefList.put(id, currencyCursor.getString(4));
                        rCurrTotList.put(id, zero);
                        rCurrTotIndexList.put(id, zero);
                        mCurrIndexes.add(id);
                        // One output column per currency: alias exN is the same expense row joined
                        // again only when its currency is N and it is not deleted. Each amount
                        // therefore lands only in its own currency's moneyN column. Example: ids 1
                        // and 3 give sum(ex1.money) as money1,sum(ex3.money) as money3.
                        expenses_sum_items.append(expenses_sum_items.toString().equals("") ? "" : ",");
                        expenses_sum_items.append("sum(ex" + id + ".money) as money" + id);
                        expenses_linked_tables.append(" left join expenses ex" + id + " on expenses._id=ex" + id + "._id and ");
                        expenses_linked_tables.append(" ex" + id + ".numcurrency=" + id + " and ex" + id + ".deleted=0");
                        // Credits and debts repeat the pattern with aliases crN on CreditorsBack
                        // and dtN on Debtors.
                        credits_sum_items.append(credits_sum_items.toString().equals("") ? "" : ",");
                        credits_sum_items.append("sum(cr" + id + ".money) as money" + id);
                        credits_linked_tables.append(" left join CreditorsBack cr" + id + " on CreditorsBack._id=cr" + id + "._id and ");
                        credits_linked_tables.append(" cr" + id + ".numcurrency=" + id + " and cr" + id + ".deleted=0");
                        debts_sum_items.append(debts_sum_items.toString().equals("") ? "" : ",");
                        debts_sum_items.append("sum(dt" + id + ".money) as money" + id);
                        debts_linked_tables.append(" left join Debtors dt" + id + " on Debtors._id=dt" + id + "._id and ");
                        debts_linked_tables.append(" dt" + id + ".numcurrency=" + id + " and dt" + id + ".deleted=0");
                    }
                } else {
                    while (currencyCursor.moveToNext()) {
                        // Only currencies flagged as default get labels, totals and a column.
                        // Every currency, flagged or not, still adds a term to the single
                        // converted sum below.
                        if (currencyCursor.getInt(1) != 0) {
                            String tCurrencyListName = "";
                            Cursor currencyListCursor = activity.getContentResolver().query(CurrencyListContract.contentUri, null, "currencylist._id = " + currencyCursor.getString(currencyCursor.getColumnIndex("CurrencyList")), null, null);
                            if (currencyListCursor != null) {
                                if (currencyListCursor.moveToFirst()) {
                                    tCurrencyListName = currencyListCursor.getString(currencyListCursor.getColumnIndex("NameTicker"));
                                }
                                currencyListCursor.close();
                            }
                            if (firs_sum_bylabel_items.length() == 0) firs_sum_bylabel_items = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort"))) + "'"); else firs_sum_bylabel_items.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort")))).append("'");
                            if (sec_sum_bylabel_items.length() == 0) sec_sum_bylabel_items = new StringBuilder("'" + escapeJs(tCurrencyListName) + "'"); else sec_sum_bylabel_items.append(", '").append(escapeJs(tCurrencyListName)).append("'");
                            if (pie_accounts_names.length() == 0) pie_accounts_names = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency"))) + "'"); else pie_accounts_names.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency")))).append("'");
                            rCurrDefList.put(currencyCursor.getString(0), currencyCursor.isNull(4) ? "" : currencyCursor.getString(4));
                            rCurrList.put(currencyCursor.getString(0), currencyCursor.getString(3));
                            rCurrTotList.put(currencyCursor.getString(0), zero);
                            rCurrTotIndexList.put(currencyCursor.getString(0), zero);
                            mCurrIndexes.add(currencyCursor.getString(0));
                        }
                        String id = currencyCursor.getString(0);
                        // Builds one expression chained with +. A default currency adds its money
                        // unchanged; another currency is multiplied by its rate when mRate is 0
                        // and divided by it otherwise. Missing money counts as 0, and a missing
                        // rate counts as 0 when multiplying and as 1 when dividing. Example: 100
                        // at rate 4 adds 400 with mRate 0, and 25 otherwise.
                        expenses_sum_items.append(expenses_sum_items.toString().equals("") ? "" : "+");
                        expenses_sum_items.append("sum(ifnull(ex" + id + ".money,0)");
                        expenses_sum_items.append(currencyCursor.getInt(1) == 0
                                ? currencyCursor.getInt(6) == 0 ? "*ifnull(ex" + id + ".rate,0)" : "*1.0/ifnull(ex" + id + ".rate,1)" : "");
                        expenses_sum_items.append(") ");
                        expenses_linked_tables.append(" left join expenses ex" + id + " on expenses._id=ex" + id + "._id and ");
                        expenses_linked_tables.append(" ex" + id + ".numcurrency=" + id + " and ex" + id + ".deleted=0");
                        credits_sum_items.append(credits_sum_items.toString().equals("") ? "" : "+");
                        credits_sum_items.append("sum(ifnull(cr" + id + ".money,0)");
                        credits_sum_items.append(currencyCursor.getInt(1) == 0
                                ? currencyCursor.getInt(6) == 0 ? "*ifnull(cr" + id + ".rate,0)" : "*1.0/ifnull(cr" + id + ".rate,1)" : "");
                        credits_sum_items.append(") ");
                        credits_linked_tables.append(" left join CreditorsBack cr" + id + " on CreditorsBack._id=cr" + id + "._id and ");
                        credits_linked_tables.append(" cr" + id + ".numcurrency=" + id + " and cr" + id + ".deleted=0");
                        debts_sum_items.append(debts_sum_items.toString().equals("") ? "" : "+");
                        debts_sum_items.append("sum(ifnull(dt" + id + ".money,0)");
                        debts_sum_items.append(currencyCursor.getInt(1) == 0
                                ? currencyCursor.getInt(6) == 0 ? "*ifnull(dt" + id + ".rate,0)" : "*1.0/ifnull(dt" + id + ".rate,1)" : "");
                        debts_sum_items.append(") ");
                        debts_linked_tables.append(" left join Debtors dt" + id + " on Debtors._id=dt" + id + "._id and ");
                        debts_linked_tables.append(" dt" + id + ".numcurrency=" + id + " and dt" + id + ".deleted=0");
                    }
                    // everything is converted into the default currency
                    expenses_sum_items.append(" as money");
                    // The converted sum is named after the first key of rCurrTotList, which holds
                    // only default-flagged currencies, so the row loop finds it as moneyN for that
                    // currency.
                    expenses_sum_items.append(rCurrTotList.keySet().toArray()[0]);
                    credits_sum_items.append(" as money");
                    credits_sum_items.append(rCurrTotList.keySet().toArray()[0]);
                    debts_sum_items.append(" as money");
                    debts_sum_items.append(rCurrTotList.keySet().toArray()[0]);
                }
            } finally {
                // The currency cursor is closed even when building the lists throws.
                currencyCursor.close();
            }
        }

        // Expenses join their account, their category with its parent as c, and their unit, then
        // the per-currency aliases. The selection gets mydate qualified for this table, and 1=1
        // keeps the WHERE valid without one. A user value of 0 in filterArgs limits rows to
        // accounts whose name equals the current user. dmin and dmax give each group's date span.
        StringBuilder expensesQuery = new StringBuilder("select ").append(expensesFields).append(expenses_sum_items)
                .append(", min(expenses.mydate) as dmin, max(expenses.mydate) as dmax from accounts,category left join category as c on category.parent=c._id, expenses left join units on units._id=expenses.unit ")
                .append(expenses_linked_tables)
                .append(" where accounts.deleted=0 and expenses.deleted=0 and accounts._id=expenses.account and expenses.category=category._id and ")
                .append(selection != null ? selection.replace("mydate", "expenses.mydate") : "1=1")
                .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "");
        // Drops the trailing comma. Example: Accounts.Account,Units.Unit, becomes group by
        // Accounts.Account,Units.Unit; an empty group list adds nothing.
        String expensesGroupBy = expensesGroup.length() > 0 ? " group by " + expensesGroup.substring(0, expensesGroup.length() - 1) : "";
        String expenses_report_raw_query = expensesQuery.append(expensesGroupBy).toString();
        // With usecred, credit repayments and then debts are appended by UNION, each with its own
        // table name put into the selection. skip done cred leaves out loans whose DebtStatus is
        // 1.
        if (filterArgs.getBoolean("usecred")) {
            String creditsQuery = new StringBuilder().append(expenses_report_raw_query).append(" UNION select ").append(creditsFields)
                    .append(credits_sum_items)
                    .append(" , min(CreditorsBack.mydate) as dmin, max(CreditorsBack.mydate) as dmax from accounts,Category,Creditors,CreditorsBack ")
                    .append(credits_linked_tables)
                    .append(" where accounts.deleted=0 and Creditors.deleted=0 and CreditorsBack.deleted=0 and accounts._id=Creditors.account and CreditorsBack.CiklCred=Creditors._id and Creditors.Category=Category._id and ")
                    .append(selection != null ? selection.replace("mydate", "CreditorsBack.mydate") : "1=1")
                    .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "")
                    .append(filterArgs.getBoolean("skip done cred") ? " and Creditors.DebtStatus<>1" : "")
                    .append(creditsGroup.length() > 0 ? " group by " + creditsGroup.substring(0, creditsGroup.length() - 1) : "").toString();
            expenses_report_raw_query = new StringBuilder().append(creditsQuery).append(" UNION select ").append(debtsFields)
                    .append(debts_sum_items)
                    .append(" , min(Debtors.mydate) as dmin, max(Debtors.mydate) as dmax from accounts,Category,Debtors ")
                    .append(debts_linked_tables)
                    .append(" where accounts.deleted=0 and Debtors.deleted=0 and accounts._id=Debtors.account and Debtors.Category=Category._id and ")
                    .append(selection != null ? selection.replace("mydate", "Debtors.mydate") : "1=1")
                    .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "")
                    .append(filterArgs.getBoolean("skip done cred") ? " and Debtors.DebtStatus<>1" : "")
                    .append(debtsGroup.length() > 0 ? " group by " + debtsGroup.substring(0, debtsGroup.length() - 1) : "").toString();
        }

        // Header row: one cell per grouping flag in the same order as the query fields, then two
        // for units, then one per currency.
        mainTable.append("<div class='title_str'>");
        mainTable.append(getResString(R.string.expenses_list));
        mainTable.append("</div>\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"t\">\n<tr>\n");
        // groupColumns counts the leading columns used for ORDER BY; units count once even though
        // they add two header cells.
        int groupColumns = 0;
        if (useAccount) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.account));
            mainTable.append("</td>");
            groupColumns = 1;
        }
        if (useCategory) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.category));
            mainTable.append("</td>");
            groupColumns++;
        }
        if (useSubcategory) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.subcategory));
            mainTable.append("</td>");
            groupColumns++;
        }
        if (useUnit) {
            groupColumns++;
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.quantity));
            mainTable.append("</td><td class=\"tt\">");
            mainTable.append(getResString(R.string.unit));
            mainTable.append("</td>");
        }
        // Orders the whole UNION by up to its first three result columns. Example: account plus
        // category gives order by 1,2. The incomes query is copied from this string later, so it
        // inherits the same ordering.
        expenses_report_raw_query = StringConcat.concat(expenses_report_raw_query, groupColumns >= 3 ? " order by 1,2,3" : groupColumns == 2 ? " order by 1,2" : " order by 1");
        for (Object curIndex : mCurrIndexes) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append((String) rCurrList.get((String) curIndex));
            mainTable.append("</td>");
        }
        mainTable.append("</tr>\n");

        // getLocalContentProvider returns the provider object only when it runs in this process;
        // otherwise it is null and the expenses query is not run. The client is released at the
        // end of the method.
        ContentProviderClient mProvider = activity.getContentResolver().
                acquireContentProviderClient(RateContract.contentUri);
        MelveVelProvider mMelveVelProvider = ((MelveVelProvider) mProvider.getLocalContentProvider());
        Cursor mCursor = null;
        if (mMelveVelProvider != null)
            mCursor = mMelveVelProvider.rawQuery(expenses_report_raw_query);

        // Fallback column positions. They are replaced by name lookups once a cursor exists, and
        // getColumnIndex gives -1 for a column the query does not return.
        int accountCol = 0;
        int categoryCol = 1;
        int subcategoryCol = 2;
        int quantityCol = 3;
        int groupCol = 0;
        int subgroupCol = 0;
        long minDate = 0L;
        long maxDate = 0L;
        if (mCursor != null) {
            try {
                // For a non-empty result the writer posts a progress dialog runnable sized to the
                // row count to the UI thread. It then waits on that runnable's monitor, holding it
                // from before the post, so the wait starts before the runnable can notify. An
                // interrupt only ends the wait early.
                int mArrLen = mCursor.getCount();
                if (mArrLen > 0) {
                    ProgressDialogRecreator mCreator = new ProgressDialogRecreator(this, mArrLen);
                    synchronized (mCreator) {
                        activity.runOnUiThread(mCreator);
                        try {
                            mCreator.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                accountCol = mCursor.getColumnIndex("Account");
                categoryCol = mCursor.getColumnIndex("Category");
                subcategoryCol = mCursor.getColumnIndex("Subcategory");
                quantityCol = mCursor.getColumnIndex("Quantity");
                // pie charts are grouped by the first and the second grouping column
                if (groupLevels > 1) {
                    // With two or more levels, the first chosen column is the chart group and the
                    // next is the subgroup: account then category or subcategory, or category then
                    // subcategory. With one level the same column serves as both, so each group
                    // holds one subgroup of the same name.
                    if (useAccount) {
                        firstColumnTitle = getResString(R.string.account);
                        groupCol = accountCol;
                        if (useCategory) {
                            secondColumnTitle = getResString(R.string.category);
                            subgroupCol = categoryCol;
                        } else {
                            secondColumnTitle = getResString(R.string.subcategory);
                            subgroupCol = subcategoryCol;
                        }
                    } else {
                        firstColumnTitle = getResString(R.string.category);
                        secondColumnTitle = getResString(R.string.subcategory);
                        groupCol = categoryCol;
                        subgroupCol = subcategoryCol;
                    }
                } else if (groupLevels > 0) {
                    if (useAccount) {
                        firstColumnTitle = getResString(R.string.account);
                        groupCol = accountCol;
                    } else if (useCategory) {
                        firstColumnTitle = getResString(R.string.category);
                        groupCol = categoryCol;
                    } else {
                        firstColumnTitle = getResString(R.string.subcategory);
                        groupCol = subcategoryCol;
                    }
                    secondColumnTitle = firstColumnTitle;
                    subgroupCol = groupCol;
                } else {
                    groupCol = 0;
                    subgroupCol = 0;
                }
                // dmin is NULL for a result row with no matching records, such as the single
                // aggregate row from a credits or debts part that has no GROUP BY. Such rows are
                // skipped.
                int dminCol = mCursor.getColumnIndex("dmin");
                int dmaxCol = mCursor.getColumnIndex("dmax");
                while (mCursor.moveToNext()) {
                    if (mCursor.isNull(dminCol)) {
                        continue;
                    }
                    updateProgress(mCursor);
                    mainTable.append("<tr>");
                    if (useAccount) {
                        mainTable.append("<td class=\"tl\">");
                        mainTable.append(escapeHtml(mCursor.getString(accountCol)));
                        mainTable.append("</td>");
                    }
                    if (useCategory) {
                        mainTable.append("<td class=\"tl\">");
                        mainTable.append(escapeHtml(mCursor.getString(categoryCol)));
                        mainTable.append("</td>");
                    }
                    if (useSubcategory) {
                        mainTable.append("<td class=\"tl\">");
                        mainTable.append(escapeHtml(mCursor.getString(subcategoryCol)));
                        mainTable.append("</td>");
                    }
                    if (useUnit) {
                        mainTable.append("<td class=\"tr\">");
                        mainTable.append(escapeHtml(mCursor.getString(quantityCol)));
                        mainTable.append("</td>");
                        // Unit directly follows Quantity in every part of the query, so its index
                        // is the quantity index plus one; a NULL unit gives an empty cell.
                        int unitCol = quantityCol + 1;
                        if (mCursor.isNull(unitCol)) {
                            mainTable.append("<td class=\"tl\"></td>");
                        } else {
                            mainTable.append("<td class=\"tl\">");
                            mainTable.append(escapeHtml(mCursor.getString(unitCol)));
                            mainTable.append("</td>");
                        }
                    }
                    // Only positive start dates count: the first one seeds minDate and later ones
                    // can only lower it. maxDate takes the largest dmax, but it is stored only
                    // after the row's cells are written.
                    if (mCursor.getLong(dminCol) > 0L) {
                        if (minDate == 0L) {
                            minDate = mCursor.getLong(dminCol);
                        }
                        minDate = Math.min(minDate, mCursor.getLong(dminCol));
                    }
                    long max = Math.max(maxDate, mCursor.getLong(dmaxCol));
                    for (Object curIndex : mCurrIndexes) {
                        String mRDName = (String) curIndex;
                        // The moneyN index is looked up once per currency and reused for every
                        // later row. The incomes pass reuses it too, since its query has the same
                        // column names.
                        if (!rCurrListArr1.containsKey(mRDName)) {
                            rCurrListArr1.put(mRDName, mCursor.getColumnIndex("money" + mRDName));
                        }
                        double expense;
                        // A read that throws IllegalStateException counts as zero.
                        try {
                            expense = mCursor.getDouble((Integer) rCurrListArr1.get(mRDName));
                        } catch (IllegalStateException e) {
                            expense = 0.0;
                        }
                        // A zero amount leaves the cell empty. Other amounts are formatted with
                        // the first element of the currency's decimals list and followed by its
                        // short name.
                        if (expense != 0.0) {
                            mainTable.append("<td class=\"tr\">");
                            mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), expense));
                            mainTable.append((String) rCurrDefList.get(mRDName));
                            mainTable.append("</td>");
                        } else {
                            mainTable.append("<td class=\"tr\"></td>");
                        }
                        // The unrounded amount is added to the expense total shown in the footer
                        // and in the balance table.
                        rCurrTotList.put(mRDName, (Double) rCurrTotList.get(mRDName) + expense);
                        String groupName;
                        String subgroupName;
                        // Chart keys come from the group and subgroup columns chosen above. NULL
                        // names become '' because Hashtable rejects null keys.
                        if (groupLevels > 0) {
                            groupName = mCursor.getString(groupCol);
                            subgroupName = mCursor.getString(subgroupCol);
                            if (groupName == null) {
                                groupName = "";
                            }
                            if (subgroupName == null) {
                                subgroupName = "";
                            }
                        } else {
                            groupName = getResString(R.string.expenses_list);
                            subgroupName = getResString(R.string.expenses_list);
                        }
                        // Finds or creates the subgroup table and the currency table, then adds
                        // the amount, so rows sharing a group and subgroup accumulate. Example:
                        // with account grouping alone, an account's expense row and its credit row
                        // add into one slice. Each row stores an entry for every currency, so each
                        // amounts table ends with a key per currency.
                        Hashtable subgroups = (Hashtable) pieChartTable.get(groupName);
                        if (subgroups == null) {
                            subgroups = new Hashtable();
                            pieChartTable.put(groupName, subgroups);
                        }
                        Hashtable amounts = (Hashtable) subgroups.get(subgroupName);
                        if (amounts == null) {
                            amounts = new Hashtable();
                            subgroups.put(subgroupName, amounts);
                        }
                        Double amount = (Double) amounts.get(mRDName);
                        if (amount == null) {
                            amount = zero;
                        }
                        amounts.put(mRDName, amount + expense);
                    }
                    mainTable.append("</tr>\n");
                    maxDate = max;
                }
                // Footer: the cursor's row count in the first grouping cell only, then the total
                // per currency, left blank when zero.
                mainTable.append("<tr>");
                boolean countShown = false;
                if (useAccount) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(mCursor.getCount());
                    mainTable.append("</td>");
                    countShown = true;
                }
                if (useCategory) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(countShown ? "" : String.valueOf(mCursor.getCount()));
                    mainTable.append("</td>");
                    countShown = true;
                }
                if (useSubcategory) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(countShown ? "" : String.valueOf(mCursor.getCount()));
                    mainTable.append("</td>");
                    countShown = true;
                }
                if (useUnit) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(countShown ? "" : String.valueOf(mCursor.getCount()));
                    mainTable.append("</td>");
                    mainTable.append("<td class=\"tfc\"></td>");
                }
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    double total = (Double) rCurrTotList.get(mRDName);
                    if (total != 0.0) {
                        mainTable.append("<td class=\"tfr\">");
                        mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                        mainTable.append((String) rCurrDefList.get(mRDName));
                        mainTable.append("</td>");
                    } else {
                        mainTable.append("<td class=\"tfr\"></td>");
                    }
                }
                mainTable.append("</tr>\n");
            } finally {
                mCursor.close();
            }
        }
        mainTable.append("</table>");

        // decimals lists each currency's decimal places once, in column order. decimalsCount stops
        // appending after mCurrIndexes.size() entries and is shared with the incomes loop, so
        // whichever loop reaches a value first fills the list.
        int decimalsCount = 0;
        // Turns the nested table into three parallel JavaScript literals: group names, one array
        // of subgroup labels per group, and one array per group holding a per-currency value array
        // for each subgroup. Example: group A with subgroups x and y and two currencies gives 'A',
        // ['x', 'y'] and [[v1, v2], [v3, v4]]. Order follows Hashtable iteration, not table order.
        for (Object groupKey : pieChartTable.keySet()) {
            String groupName = (String) groupKey;
            Hashtable subgroups = (Hashtable) pieChartTable.get(groupName);
            // Group names are written only with two or more levels. Otherwise each group gets
            // null, which keeps this array as long as the subgroup arrays.
            if (groupLevels > 1) {
                if (expenseGroupNames.length() == 0) {
                    expenseGroupNames = new StringBuilder("'" + escapeHtmlAndJs(groupName) + "'");
                } else {
                    expenseGroupNames.append(", '");
                    expenseGroupNames.append(escapeHtmlAndJs(groupName));
                    expenseGroupNames.append("'");
                }
            } else if (expenseGroupNames.length() == 0) {
                expenseGroupNames = new StringBuilder("null");
            } else {
                expenseGroupNames.append(", null");
            }
            StringBuilder subgroupLabels = new StringBuilder();
            StringBuilder subgroupValues = new StringBuilder();
            for (Object subgroupKey : subgroups.keySet()) {
                String subgroupName = (String) subgroupKey;
                if (subgroupLabels.length() == 0) {
                    subgroupLabels = new StringBuilder("'" + escapeHtmlAndJs(subgroupName) + "'");
                } else {
                    subgroupLabels.append(", '");
                    subgroupLabels.append(escapeHtmlAndJs(subgroupName));
                    subgroupLabels.append("'");
                }
                Hashtable amounts = (Hashtable) subgroups.get(subgroupName);
                StringBuilder values = new StringBuilder();
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    int ts = (Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0);
                    if (decimalsCount != mCurrIndexes.size()) {
                        decimalsCount++;
                        if (decimals.length() == 0) {
                            decimals.append(ts);
                        } else {
                            decimals.append(", ");
                            decimals.append(ts);
                        }
                    }
                    Double amount = (Double) amounts.get(mRDName);
                    // The amount is formatted for its currency, then whitespace is removed and
                    // commas become dots before normalizeAmount, so it can stand as a JavaScript
                    // number. Example: a formatted 1 234,50 becomes 1234.50 before normalizing.
                    String value = AmountFormatter.normalizeAmount(AppUtils.formatAmountForCurrency(activity, mRDName, amount, false).replaceAll("\\s", "").replace(",", "."));
                    if (values.length() == 0) {
                        values = new StringBuilder(value);
                    } else {
                        values.append(", ");
                        values.append(value);
                    }
                }
                if (subgroupValues.length() == 0) {
                    subgroupValues = new StringBuilder("[" + values + "]");
                } else {
                    subgroupValues.append(", [");
                    subgroupValues.append(values);
                    subgroupValues.append("]");
                }
            }
            if (expenseSubgroupNames.length() == 0) {
                expenseSubgroupNames = new StringBuilder("[" + subgroupLabels + "]");
            } else {
                expenseSubgroupNames.append(", [").append(subgroupLabels).append("]");
            }
            if (expenseValues.length() == 0) {
                expenseValues = new StringBuilder("[" + subgroupValues + "]");
            } else {
                expenseValues.append(", [").append(subgroupValues).append("]");
            }
        }
        // Emptied so the incomes pass builds its chart data from scratch; the totals tables are
        // separate and keep their values.
        pieChartTable.clear();

        mainTable.append("<div class='title_str'>");
        mainTable.append(getResString(R.string.incomes_list));
        mainTable.append("</div>\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"t\">\n<tr>\n");
        // the incomes query mirrors the expenses one: credits become debts and back
        String incomes_report_raw_query = expenses_report_raw_query.replace("expenses", "incomes").replace("CreditorsBack", Pattern.quote("+++++++"))
                .replace("Creditors", Pattern.quote("_______")).replace("Debtors", "Creditors")
                .replace(Pattern.quote("_______"), "Debtors").replace(Pattern.quote("+++++++"), "DebtorsBack")
                .replace("CiklCred", "CiklDebt").replace(getResString(R.string.credits), getResString(R.string.credits_incomes))
                .replace(getResString(R.string.debts), getResString(R.string.debts_incomes));
        // The incomes query above is the expenses query with tables swapped. expenses becomes
        // incomes, Creditors and Debtors trade places through temporary tokens, CreditorsBack
        // becomes DebtorsBack and CiklCred becomes CiklDebt, and the credit and debt labels take
        // their income versions. CreditorsBack is replaced first because it contains Creditors,
        // and the tokens keep the Debtors step from touching names just produced. Example: from
        // accounts,Category,Creditors,CreditorsBack becomes from
        // accounts,Category,Debtors,DebtorsBack.
        if (useAccount) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.account));
            mainTable.append("</td>");
        }
        if (useCategory) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.category));
            mainTable.append("</td>");
        }
        if (useSubcategory) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.subcategory));
            mainTable.append("</td>");
        }
        if (useUnit) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append(getResString(R.string.quantity));
            mainTable.append("</td><td class=\"tt\">");
            mainTable.append(getResString(R.string.unit));
            mainTable.append("</td>");
        }
        for (Object curIndex : mCurrIndexes) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append((String) rCurrList.get((String) curIndex));
            mainTable.append("</td>\n");
        }
        mainTable.append("</tr>\n");
        // Before the incomes query, another runnable built with 0 and this fragment is posted to
        // the UI thread, and the writer waits for it the same way as for the dialog setup.
        ProgressDialogOrRippleRefresher mResetter = new ProgressDialogOrRippleRefresher(0, this);
        synchronized (mResetter) {
            activity.runOnUiThread(mResetter);
            try {
                mResetter.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Incomes run through the same provider object as the expenses query.
        Cursor incomesCursor = mMelveVelProvider.rawQuery(incomes_report_raw_query);
        if (incomesCursor != null) {
            try {
                // Same dialog setup as the expenses pass, sized to the incomes row count.
                int mArrLen = incomesCursor.getCount();
                if (mArrLen > 0) {
                    ProgressDialogReplacer mCreator = new ProgressDialogReplacer(this, mArrLen);
                    synchronized (mCreator) {
                        activity.runOnUiThread(mCreator);
                        try {
                            mCreator.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                int dminCol = incomesCursor.getColumnIndex("dmin");
                int dmaxCol = incomesCursor.getColumnIndex("dmax");
                while (incomesCursor.moveToNext()) {
                    if (incomesCursor.isNull(dminCol)) {
                        continue;
                    }
                    // Incomes widen the same minDate and maxDate, so the report period covers both
                    // passes.
                    if (incomesCursor.getLong(dminCol) > 0L) {
                        if (minDate == 0L) {
                            minDate = incomesCursor.getLong(dminCol);
                        }
                        minDate = Math.min(minDate, incomesCursor.getLong(dminCol));
                    }
                    long max = Math.max(maxDate, incomesCursor.getLong(dmaxCol));
                    updateProgress(incomesCursor);
                    mainTable.append("<tr>");
                    // The column positions found on the expenses cursor are reused; the rewritten
                    // query keeps the same select list, so they still match.
                    if (useAccount) {
                        mainTable.append("<td class=\"tl\">");
                        mainTable.append(escapeHtml(incomesCursor.getString(accountCol)));
                        mainTable.append("</td>");
                    }
                    if (useCategory) {
                        mainTable.append("<td class=\"tl\">");
                        mainTable.append(escapeHtml(incomesCursor.getString(categoryCol)));
                        mainTable.append("</td>");
                    }
                    if (useSubcategory) {
                        mainTable.append("<td class=\"tl\">");
                        mainTable.append(escapeHtml(incomesCursor.getString(subcategoryCol)));
                        mainTable.append("</td>");
                    }
                    if (useUnit) {
                        mainTable.append("<td class=\"tr\">");
                        mainTable.append(escapeHtml(incomesCursor.getString(quantityCol)));
                        mainTable.append("</td>");
                        int unitCol = quantityCol + 1;
                        if (incomesCursor.isNull(unitCol)) {
                            mainTable.append("<td class=\"tl\"></td>");
                        } else {
                            mainTable.append("<td class=\"tl\">");
                            mainTable.append(escapeHtml(incomesCursor.getString(unitCol)));
                            mainTable.append("</td>");
                        }
                    }
                    for (Object curIndex : mCurrIndexes) {
                        String mRDName = (String) curIndex;
                        if (!rCurrListArr1.containsKey(mRDName)) {
                            rCurrListArr1.put(mRDName, incomesCursor.getColumnIndex("money" + mRDName));
                        }
                        // Uses the moneyN index cached by the expenses pass when that pass had
                        // rows; otherwise the index is looked up on this cursor.
                        double income = incomesCursor.getDouble((Integer) rCurrListArr1.get(mRDName));
                        if (income != 0.0) {
                            mainTable.append("<td class=\"tr\">");
                            mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), income));
                            mainTable.append((String) rCurrDefList.get(mRDName));
                            mainTable.append("</td>");
                        } else {
                            mainTable.append("<td class=\"tr\"></td>");
                        }
                        // Income totals go to rCurrTotIndexList, kept apart from the expense
                        // totals for the balance table.
                        rCurrTotIndexList.put(mRDName, income + (Double) rCurrTotIndexList.get(mRDName));
                        String groupName;
                        String subgroupName;
                        if (groupLevels > 0) {
                            groupName = incomesCursor.getString(groupCol);
                            subgroupName = incomesCursor.getString(subgroupCol);
                            if (groupName == null) {
                                groupName = "";
                            }
                            if (subgroupName == null) {
                                subgroupName = "";
                            }
                        } else {
                            groupName = getResString(R.string.incomes_list);
                            subgroupName = getResString(R.string.incomes_list);
                        }
                        // Same nesting as the expense charts, refilling the table emptied after
                        // that pass.
                        Hashtable subgroups = (Hashtable) pieChartTable.get(groupName);
                        if (subgroups == null) {
                            subgroups = new Hashtable();
                            pieChartTable.put(groupName, subgroups);
                        }
                        Hashtable amounts = (Hashtable) subgroups.get(subgroupName);
                        if (amounts == null) {
                            amounts = new Hashtable();
                            subgroups.put(subgroupName, amounts);
                        }
                        Double amount = (Double) amounts.get(mRDName);
                        if (amount == null) {
                            amount = zero;
                        }
                        amounts.put(mRDName, amount + income);
                    }
                    mainTable.append("</tr>\n");
                    maxDate = max;
                }
                // Footer with the incomes row count and per-currency totals, laid out like the
                // expenses footer.
                mainTable.append("<tr>");
                boolean countShown = false;
                if (useAccount) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(incomesCursor.getCount());
                    mainTable.append("</td>");
                    countShown = true;
                }
                if (useCategory) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(countShown ? "" : String.valueOf(incomesCursor.getCount()));
                    mainTable.append("</td>");
                    countShown = true;
                }
                if (useSubcategory) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(countShown ? "" : String.valueOf(incomesCursor.getCount()));
                    mainTable.append("</td>");
                    countShown = true;
                }
                if (useUnit) {
                    mainTable.append("<td class=\"tfc\">");
                    mainTable.append(countShown ? "" : String.valueOf(incomesCursor.getCount()));
                    mainTable.append("</td>");
                    mainTable.append("<td class=\"tfc\"></td>");
                }
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    double total = (Double) rCurrTotIndexList.get(mRDName);
                    if (total != 0.0) {
                        mainTable.append("<td class=\"tfr\">");
                        mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                        mainTable.append((String) rCurrDefList.get(mRDName));
                        mainTable.append("</td>");
                    } else {
                        mainTable.append("<td class=\"tfr\"></td>");
                    }
                }
                mainTable.append("</tr>\n");
            } finally {
                incomesCursor.close();
            }
        }

        // Balance table: a total expenses row and a total incomes row, each blank when zero, then
        // incomes minus expenses for each currency. The balance is written even when it is zero.
        // Example: incomes 500 and expenses 320 give 180.
        mainTable.append("</table><br><br><big><strong>");
        mainTable.append(getResString(R.string.balance));
        mainTable.append("</strong></big><br>\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"t\">\n<tr>\n<td class=\"tt\"></td>");
        for (Object curIndex : mCurrIndexes) {
            mainTable.append("<td class=\"tt\">");
            mainTable.append((String) rCurrList.get((String) curIndex));
            mainTable.append("</td>");
        }
        mainTable.append("</tr>\n<tr>\n<td class=\"tl\">");
        mainTable.append(getResString(R.string.total_expenses));
        mainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            double total = (Double) rCurrTotList.get(mRDName);
            if (total != 0.0) {
                mainTable.append("<td class=\"tr\">");
                mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                mainTable.append((String) rCurrDefList.get(mRDName));
                mainTable.append("</td>");
            } else {
                mainTable.append("<td class=\"tr\"></td>");
            }
        }
        mainTable.append("</tr>\n<tr>\n<td class=\"tl\">");
        mainTable.append(getResString(R.string.total_incomes));
        mainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            double total = (Double) rCurrTotIndexList.get(mRDName);
            if (total != 0.0) {
                mainTable.append("<td class=\"tr\">");
                mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                mainTable.append((String) rCurrDefList.get(mRDName));
                mainTable.append("</td>");
            } else {
                mainTable.append("<td class=\"tr\"></td>");
            }
        }
        mainTable.append("</tr>\n<tr>\n<td class=\"tfc\">");
        mainTable.append(getResString(R.string.balance));
        mainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            double balance = (Double) rCurrTotIndexList.get(mRDName) - (Double) rCurrTotList.get(mRDName);
            mainTable.append("<td class=\"tfr\">");
            mainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), balance));
            mainTable.append((String) rCurrDefList.get(mRDName));
            mainTable.append("</td>");
        }
        mainTable.append("</tr>\n</table>");

        // Income chart literals are built exactly like the expense ones, from the table refilled
        // by the incomes pass.
        for (Object groupKey : pieChartTable.keySet()) {
            String groupName = (String) groupKey;
            Hashtable subgroups = (Hashtable) pieChartTable.get(groupName);
            if (groupLevels > 1) {
                if (incomeGroupNames.length() == 0) {
                    incomeGroupNames = new StringBuilder("'" + escapeHtmlAndJs(groupName) + "'");
                } else {
                    incomeGroupNames.append(", '");
                    incomeGroupNames.append(escapeHtmlAndJs(groupName));
                    incomeGroupNames.append("'");
                }
            } else if (incomeGroupNames.length() == 0) {
                incomeGroupNames = new StringBuilder("null");
            } else {
                incomeGroupNames.append(", null");
            }
            StringBuilder subgroupLabels = new StringBuilder();
            StringBuilder subgroupValues = new StringBuilder();
            for (Object subgroupKey : subgroups.keySet()) {
                String subgroupName = (String) subgroupKey;
                if (subgroupLabels.length() == 0) {
                    subgroupLabels = new StringBuilder("'" + escapeHtmlAndJs(subgroupName) + "'");
                } else {
                    subgroupLabels.append(", '");
                    subgroupLabels.append(escapeHtmlAndJs(subgroupName));
                    subgroupLabels.append("'");
                }
                Hashtable amounts = (Hashtable) subgroups.get(subgroupName);
                StringBuilder values = new StringBuilder();
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    int ts = (Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0);
                    if (decimalsCount != mCurrIndexes.size()) {
                        decimalsCount++;
                        if (decimals.length() == 0) {
                            decimals.append(ts);
                        } else {
                            decimals.append(", ");
                            decimals.append(ts);
                        }
                    }
                    // Each row stored every currency, so this unboxing finds a value for each key.
                    double amount = (Double) amounts.get(mRDName);
                    String value = AmountFormatter.normalizeAmount(AppUtils.formatAmountForCurrency(activity, mRDName, amount, false).replaceAll("\\s", "").replace(",", "."));
                    if (values.length() == 0) {
                        values = new StringBuilder(value);
                    } else {
                        values.append(", ");
                        values.append(value);
                    }
                }
                if (subgroupValues.length() == 0) {
                    subgroupValues = new StringBuilder("[" + values + "]");
                } else {
                    subgroupValues.append(", [");
                    subgroupValues.append(values);
                    subgroupValues.append("]");
                }
            }
            if (incomeSubgroupNames.length() == 0) {
                incomeSubgroupNames = new StringBuilder("[" + subgroupLabels + "]");
            } else {
                incomeSubgroupNames.append(", [");
                incomeSubgroupNames.append(subgroupLabels);
                incomeSubgroupNames.append("]");
            }
            if (incomeValues.length() == 0) {
                incomeValues = new StringBuilder("[" + subgroupValues + "]");
            } else {
                incomeValues.append(", [");
                incomeValues.append(subgroupValues);
                incomeValues.append("]");
            }
        }

        // Dates are seconds since the epoch and are shown in UTC with the device's short date
        // format. Both stay empty when no positive dmin was seen.
        DateFormat shortDateFormat = android.text.format.DateFormat.getDateFormat(activity);
        shortDateFormat.setTimeZone(AppUtils.utcTimeZone);
        String lastDate;
        if (minDate != 0L) {
            firstDate = shortDateFormat.format(new Date(minDate * 1000L));
            lastDate = shortDateFormat.format(new Date(1000L * maxDate));
        } else {
            lastDate = "";
        }
        // Arguments are consumed by the template's format specifiers in this order, so the
        // template and this list must change together. The currency placement string is inserted
        // as an argument and is not itself parsed as a format.
        file.write(String.format(report.toString(),
                title,//PAGE TITLE
                title,//h1 TITLE
                getResString(R.string.expenses_list),
                getResString(R.string.incomes_list),
                firstColumnTitle,
                secondColumnTitle,
                getResString(R.string.go_home),
                escapeHtmlAndJs(getResString(R.string.other)),
                groupLevels > 1 ? "true" : "false",
                firstDate,
                lastDate,
                AppUtils.currencySymbolPrefix ? "%_NUMBER" : "NUMBER_%", //format place for number of currency
                decimals.toString(),
                sec_sum_bylabel_items.toString(),
                pie_accounts_names.toString(),
                firs_sum_bylabel_items.toString(),
                expenseGroupNames.toString(),
                expenseSubgroupNames.toString(),
                incomeGroupNames.toString(),
                incomeSubgroupNames.toString(),
                expenseValues.toString(),
                incomeValues.toString(),
                mainTable.toString()
                ));
        // Closes the writer passed in, so the caller must not write to it afterwards, and releases
        // the provider client acquired above.
        file.close();
        mProvider.release();
    }

    /**
     * Writes the rates report: one row per rate date, newest first, with each non-default
     * currency's rate followed by its change from the next older date. Chart arrays of dates and
     * rates run oldest first. Like the other writers, it waits on a UI-thread runnable and closes
     * file when done.
     */
    public final void writeRatesReport(BufferedWriter file) throws IOException {
        StringBuilder report = new StringBuilder();
        String title = getResString(R.string.repRate);
        BufferedReader in = null;
        // A missing template prints a stack trace and leaves report empty, so an empty string is
        // written.
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("rate_dinamic.htm")));
            String line;
            while ((line = in.readLine()) != null){
                report.append(line);
                report.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e1) {
                // closing errors are ignored
            }
        }

        // rIndexList holds each currency's rate from the previous, newer row. rRateList holds its
        // chart values as a comma list, and rCurrListArr1 holds the rateN column index.
        StringBuilder sec_sum_bylabel_items = new StringBuilder();
        String lineArr1Items = "";
        StringBuilder scoreboard_total = new StringBuilder();
        String lineArr1sign = "";
        StringBuilder MainTableP1 = new StringBuilder();
        StringBuilder sumItems = new StringBuilder();
        StringBuilder linked_tables = new StringBuilder();
        StringBuilder order_by = new StringBuilder();
        Hashtable rCurrList = new Hashtable();
        Hashtable rIndexList = new Hashtable();
        Hashtable rCurrListArr1 = new Hashtable();
        String defaultCurrencyName = "";
        Hashtable rRateList = new Hashtable();
        ArrayList mCurrIndexes = new ArrayList();

        Cursor currencyCursor = activity.getContentResolver().query(CurrencyContract2.contentUri, CURRENCY_COLUMNS, null, null, null);
        if (currencyCursor != null) {
            try {
                while (currencyCursor.moveToNext())
                {
                    // The default currency adds no column; only its short name is kept. If several
                    // rows are flagged, the last one read wins.
                    if (currencyCursor.getInt(1) != 0)
                    {
                        // rates are quoted in the default currency
                        defaultCurrencyName = currencyCursor.isNull(4) ? "" : currencyCursor.getString(4);
                        continue;
                    }
                    // Every other currency gets a header, an empty chart list, a starting rate of
                    // 0.0, a rateN column and a left join of rate alias rN on the same date and
                    // currency.
                    rCurrList.put(currencyCursor.getString(0),currencyCursor.getString(3));
                    rRateList.put(currencyCursor.getString(0),"");
                    mCurrIndexes.add(currencyCursor.getString(0));
                    rIndexList.put(currencyCursor.getString(0),0.0);
                    sumItems.append(sumItems.toString().equals("")?"":",");
                    sumItems.append("r"+currencyCursor.getString(0)+".rate as rate"+currencyCursor.getString(0));
                    // Example for currency 7: left join rate as r7 on r7.mydate=rate.mydate and
                    // r7.mycurrency=7 and r7.deleted=0, selected as r7.rate as rate7.
                    linked_tables.append(" left join rate as r"+currencyCursor.getString(0)+" on r"+currencyCursor.getString(0)+".mydate=rate.mydate and r"+currencyCursor.getString(0)+".mycurrency="+currencyCursor.getString(0)+" and r"+currencyCursor.getString(0)+".deleted=0");
                    // Each term starts with a comma and is placed right after group by
                    // rate.mydate, so these terms extend the GROUP BY list rather than an ORDER
                    // BY.
                    order_by.append(",r"+currencyCursor.getString(0)+".rate ");
                }
            } finally {
                currencyCursor.close();
            }
        }

        // One row per distinct rate date, newest first, with rate.mydate in seconds as column 0.
        // The selection's mydate is qualified with the base rate table.
        String sql = "select rate.MyDate," + sumItems + " from rate " + linked_tables + " where rate.deleted=0 and " + (selection != null ? selection.replace("mydate", "rate.mydate") : "1=1") + " group by rate.mydate " + order_by + " order by rate.mydate desc";

        // Two header rows: the first spans each currency name over two columns, the second labels
        // them rate and change.
        MainTableP1.append("<tr>\n<td class=\"tt\" rowspan=2>");
        MainTableP1.append(getResString(R.string.currency));
        MainTableP1.append("</td>");
        StringBuilder MainTableP2 = new StringBuilder("<tr>\n");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            MainTableP1.append("<td class=\"tt\" colspan=2>");
            MainTableP1.append((String)rCurrList.get(mRDName));
            MainTableP1.append("</td>\n");
            MainTableP2.append("<td class=\"tt\">");
            MainTableP2.append(getResString(R.string.rate_));
            MainTableP2.append("</td>\n<td class=\"tt\">");
            MainTableP2.append(getResString(R.string.change));
            MainTableP2.append("</td>\n");
            // lineArr1Items is the quoted list of currency names passed to the template for the
            // chart.
            if (lineArr1Items.length() == 0) {
                lineArr1Items = "'" + escapeJs(((String)rCurrList.get(mRDName))) + "'";
            } else {
                lineArr1Items += ", '" + escapeJs(((String)rCurrList.get(mRDName))) + "'";
            }
        }
        MainTableP2.append("</tr>\n");
        // MainTable is the same builder as MainTableP1; the second header row is appended to it.
        StringBuilder MainTable = MainTableP1.append("</tr>\n");
        MainTable.append(MainTableP2);
        
        ContentProviderClient mProvider = activity.getContentResolver().
                acquireContentProviderClient(RateContract.contentUri);
        MelveVelProvider mMelveVelProvider = ((MelveVelProvider) mProvider.getLocalContentProvider());
        Cursor mCursor = null;
        if (mMelveVelProvider != null)
            mCursor = mMelveVelProvider.rawQuery(sql);

        if (mCursor != null) {
            try {
                int mArrLen = mCursor.getCount();
                if (mArrLen>0)
                {
                    ProgressDialogCreator mCreator = new ProgressDialogCreator(this, mArrLen);
                    synchronized (mCreator)  {
                        activity.runOnUiThread(mCreator);
                        try {
                            mCreator.wait();
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // tS carries the previous row's formatted date, because each table row is written
                // one cursor row late.
                String tS = "";
                while (mCursor.moveToNext()) {
                    updateProgress(mCursor);
                    // the rows run newest first, so each row shows the previous date's rates
                    if (!mCursor.isFirst()) 
                    {
                        // From the second row on, a table row opens with the previous row's date.
                        // Its cells come from rIndexList, which still holds the previous row's
                        // rates.
                        MainTable.append("<tr>");
                        MainTable.append("<td class=\"tl\">");
                        MainTable.append(tS);
                        MainTable.append("</td>");
                    }
                    // A fresh formatter is made for each row, set to UTC like the other dates.
                    DateFormat shortDateFormat = android.text.format.DateFormat.getDateFormat(activity);
                    shortDateFormat.setTimeZone(AppUtils.utcTimeZone);
                    tS = shortDateFormat.format(new Date(mCursor.getLong(0) * 1000L));
                    // Dates are inserted at the front, so the chart labels run oldest first
                    // although the cursor runs newest first.
                    if (sec_sum_bylabel_items.length()==0) sec_sum_bylabel_items = new StringBuilder("'" + escapeJs(tS) + "'"); else sec_sum_bylabel_items.insert(0,"'" + escapeJs(tS) + "', ");
                    for (Object curIndex : mCurrIndexes) {
                        String mRDName = (String) curIndex;
                        double m = mCursor.getDouble(mCursor.getColumnIndex("rate" + mRDName));
                        String aT = (String) rRateList.get(mRDName);
                        if (aT != null) {
                            // Zero rates become null in the chart list. Others are formatted for
                            // the currency and put in front, keeping the values oldest first like
                            // the labels.
                            String rateValue = m != 0.0 ? AppUtils.formatAmountForCurrency(activity, mRDName, m, true) : "null";
                            aT = aT.isEmpty() ? rateValue : rateValue + ", " + aT;
                        }
                        rRateList.put(mRDName, AmountFormatter.normalizeAmountList(aT));
                        // On the first row the column index is cached and the rate stored. Nothing
                        // is written yet, because that row's cells appear with the next row.
                        if (mCursor.isFirst()) {
                            rCurrListArr1.put(mRDName, mCursor.getColumnIndex("rate" + mRDName));
                            rIndexList.put(mRDName, m);
                        } else {
                            // lvR is the rate of the newer row being written. The change is lvR
                            // minus the current, older rate, shown only when both are non-zero.
                            // Example: newer 2.50 and older 2.40 give a change of 0.10 on the
                            // newer date's row.
                            double lvR = (Double) rIndexList.get(mRDName);
                            if (lvR != 0.0) {
                                MainTable.append("<td class=\"tr\">");
                                // Rates use the second element of the currency's decimals list,
                                // where amounts elsewhere use the first.
                                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(1)).intValue(),lvR));
                                MainTable.append(defaultCurrencyName);
                                MainTable.append("</td>");
                            } else MainTable.append("<td class=\"tr\"></td>");
                            double current = mCursor.getDouble((Integer) rCurrListArr1.get(mRDName));
                            if (current != 0.0 && lvR != 0.0) {
                                MainTable.append("<td class=\"tr\">");
                                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(1)).intValue(),(current-lvR)*(-1.0)));
                                MainTable.append("</td>");
                            } else MainTable.append("<td class=\"tr\"></td>");
                            // The current rate becomes the previous one for the next row.
                            rIndexList.put(mRDName, current);
                        }
                    }
                    MainTable.append("</tr>\n");
                    // The oldest row has no older row to write it, so after its own cycle it gets
                    // a row of its own with its rates and empty change cells. A single-row result
                    // is written only here.
                    if (mCursor.isLast()) 
                    {
                        MainTable.append("<tr>");
                        DateFormat lastDateFormat = android.text.format.DateFormat.getDateFormat(activity);
                        lastDateFormat.setTimeZone(AppUtils.utcTimeZone);
                        MainTable.append("<td class=\"tl\">");
                        MainTable.append(lastDateFormat.format(new Date(mCursor.getLong(0) * 1000L)));
                        MainTable.append("</td>");
                        for (Object curIndex : mCurrIndexes) {
                            String mRDName = (String) curIndex;
                            double m = mCursor.getDouble((Integer) rCurrListArr1.get(mRDName));
                            if (m != 0.0) {
                                MainTable.append("<td class=\"tr\">");
                                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(1)).intValue(),m));
                                MainTable.append(defaultCurrencyName);
                                MainTable.append("</td>");
                            } else MainTable.append("<td class=\"tr\"></td>");
                            MainTable.append("<td class=\"tr\"></td>");
                        }
                        MainTable.append("</tr>\n");
                    }
                }
            } finally {
                mCursor.close();
            }
        }

        // After the loop, each currency adds its rate decimal places to lineArr1sign and its
        // bracketed chart values to scoreboard_total, in column order.
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            int ts = (Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(1);
            if (lineArr1sign.length() == 0) {
                lineArr1sign = ts + "";
            } else {
                lineArr1sign += ", " + ts;
            }   
            if (scoreboard_total.length() == 0) {
                if (rRateList.get(mRDName)!=null) {
                    scoreboard_total.append("[");
                    scoreboard_total.append((String) rRateList.get(mRDName));
                    scoreboard_total.append("]");
                }
            } else if (rRateList.get(mRDName)!=null) {
                scoreboard_total.append(", [");
                scoreboard_total.append((String) rRateList.get(mRDName));
                scoreboard_total.append("]");
            }
        }
        // With no rows, an empty quoted label keeps the date array literal non-empty.
        if (sec_sum_bylabel_items.length() == 0) {
            sec_sum_bylabel_items = new StringBuilder("''");
        }
        // Argument order must match the rates template's format specifiers.
        file.write(String.format(report.toString(), 
                title,//PAGE TITLE
                title,//h1 TITLE
                getResString(R.string.go_home),
                getResString(R.string.listRates),
                AppUtils.currencySymbolPrefix?"%_NUMBER":"NUMBER_%", //format place for number of currency
                lineArr1sign,
                defaultCurrencyName,
                sec_sum_bylabel_items.toString(),
                lineArr1Items,
                scoreboard_total.toString(),
                MainTable.toString()
                ));
        rRateList.clear();
        // Closes the given writer and releases the provider client.
        file.close();
        mProvider.release();
    }

    /**
     * Writes the account balances report: for each date period and account, the running balance
     * per currency, optionally starting from the balance built up before the period. It also
     * produces chart arrays of [period, account] labels and balances. The inherited selection is
     * replaced by one built from the mydatefrom and mydateto filter values. An unparsable date
     * closes the writer and returns without writing anything.
     */
    public final void writeAccountsReport(BufferedWriter file) throws IOException {
        StringBuilder report = new StringBuilder();
        String title = getResString(R.string.repRest);
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("accounts_rest.htm")));
            String line;
            while ((line = in.readLine()) != null){
                report.append(line);
                report.append("\n");
            }
        } catch (IOException e) {
            // a missing template leaves the report text empty
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e1) {
                // closing errors are ignored
            }
        }

        StringBuilder labelSeries = new StringBuilder();
        StringBuilder valueSeries = new StringBuilder();
        StringBuilder sec_sum_bylabel_items = new StringBuilder();
        StringBuilder pie_accounts_names = new StringBuilder();
        StringBuilder firs_sum_bylabel_items = new StringBuilder();
        String lineArr1sign = "";
        
        // groupbydate 0 keeps each date; 1 maps it to the first day of its month and 2 to the
        // first day of its year, both back to Unix seconds through SQLite strftime. Example: a
        // timestamp in the middle of a month groups under that month's first day at 00:00 UTC with
        // 1.
        String groupByField = "mydate";
        long groupByDate = filterArgs.getLong("groupbydate");
        if (groupByDate == 1L) {
            groupByField = "CAST(strftime('%s',strftime('%Y-%m-01',mydate,'unixepoch')) as long)";
        } else if (groupByDate == 2L) {
            groupByField = "CAST(strftime('%s',strftime('%Y-01-01',mydate,'unixepoch')) as long)";
        }
        StringBuilder MainTable = new StringBuilder();
        StringBuilder sumItems = new StringBuilder();
        StringBuilder linked_tables = new StringBuilder();
        // rCurrList and rCurrShortNameList give header and suffix names. rRateList and rIndexList
        // collect per-currency chart labels and balances as comma lists, starting as ''.
        Hashtable rCurrList = new Hashtable();
        Hashtable rCurrShortNameList = new Hashtable();
        Hashtable rRateList = new Hashtable();
        Hashtable rIndexList = new Hashtable();
        Hashtable rCurrListArr1 = new Hashtable();
        // account name -> currency id -> running balance
        Hashtable rRateTotalList = new Hashtable();
        String firstDate = "";

        // Accounts are read first, so every account's table exists before the currency loop puts a
        // zero balance for each currency into it.
        ContentProviderClient mProvider = activity.getContentResolver().
                acquireContentProviderClient(RateContract.contentUri);
        MelveVelProvider mMelveVelProvider = ((MelveVelProvider) mProvider.getLocalContentProvider());
        Cursor mCursor = null;
        if (mMelveVelProvider != null)
            mCursor = mMelveVelProvider.rawQuery("select * from Accounts where deleted=0");

        if (mCursor != null) {
            try {
                while (mCursor.moveToNext()) {
                    // Keyed by the Account column, the same value the report query returns as aid.
                    rRateTotalList.put(mCursor.getString(mCursor.getColumnIndex("Account")), new Hashtable());
                }
            } finally {
                mCursor.close();
            }
        }

        ArrayList mCurrIndexes = new ArrayList();
        Cursor currencyCursor = activity.getContentResolver().query(CurrencyContract2.contentUri, CURRENCY_COLUMNS, null, null, null);
        if (currencyCursor != null) {
            try {
                while (currencyCursor.moveToNext())
                {
                    String tCurrencyListName = "";
                    Cursor currencyListCursor = activity.getContentResolver().query(CurrencyListContract.contentUri, null, "currencylist._id = "+ currencyCursor.getString(currencyCursor.getColumnIndex("CurrencyList")), null, null);
                    if (currencyListCursor != null) {
                        if (currencyListCursor.moveToFirst()) {
                            tCurrencyListName = currencyListCursor.getString(currencyListCursor.getColumnIndex("NameTicker"));
                        }
                        currencyListCursor.close();
                    }
                    if (firs_sum_bylabel_items.length() == 0) firs_sum_bylabel_items = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort"))) + "'"); else firs_sum_bylabel_items.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort")))).append("'");
                    if (sec_sum_bylabel_items.length() == 0) sec_sum_bylabel_items = new StringBuilder("'" + escapeJs(tCurrencyListName) + "'"); else sec_sum_bylabel_items.append(", '").append(escapeJs(tCurrencyListName)).append("'");
                    if (pie_accounts_names.length() == 0) pie_accounts_names = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency"))) + "'"); else pie_accounts_names.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency")))).append("'");
                    rCurrList.put(currencyCursor.getString(0), currencyCursor.getString(3));
                    rCurrShortNameList.put(currencyCursor.getString(0), currencyCursor.getString(4));

                    // Starts every account's running balance for this currency at 0.0.
                    for (Object accountRList : rRateTotalList.values()) {
                        ((Hashtable) accountRList).put(currencyCursor.getString(0),0.0);
                    }
                    mCurrIndexes.add(currencyCursor.getString(0));
                    rRateList.put(currencyCursor.getString(0),"");
                    rIndexList.put(currencyCursor.getString(0),"");

                    String id = currencyCursor.getString(0);
                    // moneyN is the net movement of currency N for one account and period. It adds
                    // Incomes, StartBalans, Exchange, AccountTransfer, Creditors and DebtorsBack,
                    // subtracts Debtors, CreditorsBack and Expenses, and gives 0 when nothing
                    // matches. Each term begins with a comma because it follows accounts.account
                    // in the select list.
                    sumItems.append(",ifnull(sum(ac" + id + ".Incomes");
                    sumItems.append("+ac" + id + ".StartBalans");
                    sumItems.append("+ac" + id + ".Exchange");
                    sumItems.append("+ac" + id + ".AccountTransfer");
                    sumItems.append("+ac" + id + ".Creditors");
                    sumItems.append("+ac" + id + ".DebtorsBack");
                    sumItems.append("-ac" + id + ".Debtors");
                    sumItems.append("-ac" + id + ".CreditorsBack");
                    sumItems.append("-ac" + id + ".Expenses),0) as money" + id);
                    // Alias acN joins the AccountsDetailsByDate rows for the same date, account
                    // and currency N.
                    linked_tables.append(" left join AccountsDetailsByDate as ac" + id);
                    linked_tables.append(" on AccountsDetailsDates.mydate=ac" + id);
                    linked_tables.append(".mydate and AccountsDetailsDates.Account=ac" + id);
                    linked_tables.append(".Account and ac" + id);
                    linked_tables.append(".Currency=" + id);
                }
            } finally {
                currencyCursor.close();
            }
        }
        
        String mydatefrom = "";
        // The inherited selection is discarded; only the dates below filter this report.
        selection = null;
        long dateFrom;
        // balance before the period start, rolled into the first row
        String beforePeriod;
        // A start date adds mydate>= to the selection and defines beforePeriod, the condition for
        // the opening balance rows.
        if (filterArgs.containsKey("mydatefrom")) {
            try {
                // On a parse failure the writer is closed and the provider released before
                // returning.
                dateFrom = AppUtils.parseDate(activity, filterArgs.getString("mydatefrom"));
            } catch (Exception e) {
                selection = null;
                file.close();
                mProvider.release();
                return;
            }
            if (selection != null) {
                selection = selection + " and mydate>=" + dateFrom;
            } else {
                selection = StringConcat.appendLong(dateFrom, "mydate>=");
            }
            beforePeriod = StringConcat.appendLong(dateFrom, "mydate<");

            // For month or year grouping, mydatefrom is dateFrom moved back to midnight UTC on the
            // first day of its month or year; with daily grouping it stays dateFrom. Example: a
            // mid-month dateFrom with monthly grouping gives that month's first day.
            Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
            cal.setTime(new Date(dateFrom * 1000L));
            // mydatefrom is the first grouped date of the period; opening rows sort just before it.
            if (groupByDate == 1L || groupByDate == 2L) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                if (groupByDate == 2L) {
                    cal.set(Calendar.MONTH, Calendar.JANUARY);
                }
            }
            mydatefrom = String.valueOf(cal.getTime().getTime() / 1000L);
        } else {
            // Without a start date there are no opening rows.
            dateFrom = 0L;
            beforePeriod = null;
        }
        // An end date adds mydate<=. When it is not after dateFrom, the opening rows are dropped
        // as well.
        if (filterArgs.containsKey("mydateto")) {
            long dateTo;
            try {
                dateTo = AppUtils.parseDate(activity, filterArgs.getString("mydateto"));
            } catch (Exception e) {
                selection = null;
                file.close();
                mProvider.release();
                return;
            }

            if (selection != null) {
                selection = selection + " and mydate<=" + dateTo;
            } else {
                selection = StringConcat.appendLong(dateTo, "mydate<=");
            }
            if (dateFrom >= dateTo) 
                beforePeriod = null;
        }
        // Main query: one row per period key and account, with mydate as column 0 and the account
        // name as column 1, then the moneyN columns and the account again as aid. A user value of
        // 0 limits rows to the current user's accounts.
        String raw_query = new StringBuilder("select ")
                .append(groupByField.replace("mydate", "AccountsDetailsDates.mydate")).append(" as mydate,accounts.account")
                .append(sumItems)
                .append(",accounts.account as aid from AccountsDetailsDates left join accounts on accounts._id=AccountsDetailsDates.account  ")
                .append(linked_tables).append(" where Accounts.deleted=0 and ")
                .append(selection != null ? selection.replace("mydate", "AccountsDetailsDates.mydate") : "1=1")
                .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "")
                .append(" group by ").append(groupByField.replace("mydate", "AccountsDetailsDates.mydate"))
                .append(",accounts.account").toString();
        // With an opening balance, a UNION adds one row per account summing everything before
        // dateFrom. Each is dated mydatefrom minus one second, so ORDER BY 1,2 puts it ahead of
        // every period row. Example: mydatefrom 1000 gives opening rows at 999.
        raw_query = (beforePeriod != null
                ? StringConcat.appendStrings(new StringBuilder().append(raw_query).append(" UNION select ").append(Long.parseLong(mydatefrom) - 1L)
                .append(" as mydate,accounts.account").append(sumItems)
                .append(",accounts.account as aid from AccountsDetailsDates left join accounts on accounts._id=AccountsDetailsDates.account  ")
                .append(linked_tables).append(" where Accounts.deleted=0 and ")
                .append(beforePeriod.replace("mydate", "AccountsDetailsDates.mydate")),
                filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "",
                " group by accounts.account") : raw_query) + " order by 1,2";

        // Header: period, account, then one column per currency.
        MainTable.append("<tr>\n<td class=\"tt\">");
        MainTable.append(getResString(R.string.currency));
        MainTable.append("</td><td class=\"tt\">");
        MainTable.append(getResString(R.string.account));
        MainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            MainTable.append("<td class=\"tt\">");
            MainTable.append((String)rCurrList.get((String) curIndex));
            MainTable.append("</td>\n");
        }
        MainTable.append("</tr>\n");
        
        // The same provider object runs the report query.
        mCursor = mMelveVelProvider.rawQuery(raw_query);
        String lastDate;
        if (mCursor != null) {
            try {
                // The aid index is needed only when rows exist; otherwise it stays 0 and is never
                // read.
                int mArrLen = mCursor.getCount();
                int aidCol;
                if (mArrLen>0)
                {
                    aidCol = mCursor.getColumnIndex("aid");
                    ProgressDialogCreator mCreator = new ProgressDialogCreator(this, mArrLen);
                    synchronized (mCreator)
                    {
                        activity.runOnUiThread(mCreator);
                        try {
                            mCreator.wait();
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    aidCol = 0;
                }
                DateFormat shortDateFormat = android.text.format.DateFormat.getDateFormat(activity);
                shortDateFormat.setTimeZone(AppUtils.utcTimeZone);
                lastDate = "";

                // skiped records whether an opening row was folded in without a table row, for the
                // footer count.
                boolean skiped = false;
                while (mCursor.moveToNext()) {
                    updateProgress(mCursor);
                    // Opening rows, a second before mydatefrom, are dated at the period start.
                    Date toUserDate = new Date((beforePeriod != null ? Math.max(mCursor.getLong(0), Long.parseLong(mydatefrom)) : mCursor.getLong(0)) * 1000L);
                    // firstDate and lastDate come from the first and last rows in period order,
                    // with opening rows clamped to mydatefrom.
                    if (mCursor.isFirst())
                        firstDate = shortDateFormat.format(toUserDate);
                    if (mCursor.isLast()) 
                        lastDate = shortDateFormat.format(toUserDate);

                    String tS;
                    // Period label: the formatted date, the month name from cachedNames plus the
                    // year, or the year alone, all read in UTC.
                    if (groupByDate == 0L) {
                        tS = shortDateFormat.format(toUserDate);
                    } else if (groupByDate == 1L) {
                        tS = AppUtils.cachedNames[utcCalendar(toUserDate).get(Calendar.MONTH)] + android.text.format.DateFormat.format(" yyyy", utcCalendar(toUserDate));
                    } else {
                        tS = "" + android.text.format.DateFormat.format("yyyy", utcCalendar(toUserDate));
                    }

                    // the balance before the period is summed in but gets no row of its own
                    if (beforePeriod != null && mCursor.getLong(0) < Long.parseLong(mydatefrom)) {
                        skiped = true;
                    } else { 
                        // A period row opens with its label and the account name, HTML-escaped.
                        MainTable.append("<tr>");
                        MainTable.append("<td class=\"tl\">");
                        MainTable.append(tS);
                        MainTable.append("</td>");
                        MainTable.append("<td class=\"tl\">");
                        MainTable.append(escapeHtml(mCursor.getString(1)));
                        MainTable.append("</td>");
                    }
                    // Every row, opening rows included, adds a [period, account] pair to the chart
                    // labels and a balance to the chart values, so both lists keep the same length
                    // per currency.
                    for (Object curIndex : mCurrIndexes) {
                        String mRDName = (String) curIndex;
                        if (mCursor.isFirst()) {
                            // Column indexes are cached on the first row and reused afterwards.
                            rCurrListArr1.put(mRDName, mCursor.getColumnIndex("money" + mRDName));
                        }
                        String aT = (String) rRateList.get(mRDName);
                        if (aT != null) {
                            if (aT.isEmpty()) {
                                aT = "[\"" + escapeJs(tS) + "\", \"" + escapeHtmlAndJs(mCursor.getString(1)) + "\"]";
                            } else {
                                aT = aT + ", [\"" + escapeJs(tS) + "\", \"" + escapeHtmlAndJs(mCursor.getString(1)) + "\"]";
                            }
                        }
                        rRateList.put(mRDName, aT);
                        // The running balance is this row's movement plus the account's balance so
                        // far, looked up by aid. Example: an opening row of 1000 followed by a
                        // period movement of 200 shows 1200 for that period.
                        double lvR = mCursor.getDouble((Integer) rCurrListArr1.get(mRDName)) + (Double) ((Hashtable) rRateTotalList.get(mCursor.getString(aidCol))).get(mRDName);
                        // Only period rows print the balance cell; opening rows just seed the
                        // running total.
                        if (beforePeriod == null || mCursor.getLong(0) >= Long.parseLong(mydatefrom)) {
                            if (lvR != 0.0) {
                                MainTable.append("<td class=\"tr\">");
                                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(),lvR));
                                MainTable.append((String) rCurrShortNameList.get(mRDName));
                                MainTable.append("</td>");
                            } else MainTable.append("<td class=\"tr\"></td>");
                        } 

                        String values = (String) rIndexList.get(mRDName);
                        // The balance is rounded through the currency's formatting and parsed
                        // back. That rounded value carries forward to the account's next row and
                        // goes into the chart.
                        double balance = Double.parseDouble(AmountFormatter.normalizeAmount(AppUtils.formatAmountForCurrency(activity, mRDName, lvR, false)));
                        if (values != null) {
                            if (values.isEmpty()) {
                                values = String.valueOf(balance);
                            } else {
                                values = values + ", " + balance;
                            }
                        }
                        rIndexList.put(mRDName, values);
                        ((Hashtable) rRateTotalList.get(mCursor.getString(aidCol))).put(mRDName, balance);
                    }
                    
                    // Opening rows opened no table row, so they get no closing tag either.
                    if (beforePeriod == null || mCursor.getLong(0) >= Long.parseLong(mydatefrom))
                        MainTable.append("</tr>\n");
                }
                // Footer: the row count, less one when an opening row was folded in, then for each
                // currency the sum of all accounts' final balances.
                MainTable.append("<tr>");
                MainTable.append("<td class=\"tfc\">");
                MainTable.append(skiped ? mCursor.getCount() - 1 : mCursor.getCount());
                MainTable.append("</td>");
                MainTable.append("<td class=\"tfc\"></td>");
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    
                    double lvR = 0.0; 
                    // Each account's table ends with its last running balance, so this sum is the
                    // closing total across accounts.
                    for (Object accountRList : rRateTotalList.values()) {
                        lvR += (Double) ((Hashtable) accountRList).get(mRDName);
                    }
                    
                    if (lvR != 0.0) {
                        MainTable.append("<td class=\"tfr\">");
                        MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(),lvR));
                        MainTable.append((String) rCurrShortNameList.get(mRDName));
                        MainTable.append("</td>");
                    } else MainTable.append("<td class=\"tfr\"></td>");                    
                }            
                MainTable.append("</tr>\n");
            } finally {
                mCursor.close();
            }
        } else {
            lastDate = "";
        }

        // lineArr1sign lists the decimal places per currency; labelSeries and valueSeries wrap
        // each currency's list in brackets, in column order.
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            int ts = (Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0);
            if (lineArr1sign.length() == 0) {
                lineArr1sign = ts + "";
            } else {
                lineArr1sign += ", " + ts;
            }   
            if (labelSeries.length() == 0) {
                labelSeries = new StringBuilder(StringConcat.appendStrings(new StringBuilder("["), (String) rRateList.get(mRDName), "]"));
            } else {
                labelSeries.append(", [");
                labelSeries.append((String) rRateList.get(mRDName));
                labelSeries.append("]");
            }
            if (valueSeries.length() == 0) {
                if (rIndexList.get(mRDName) != null) {
                    valueSeries = new StringBuilder(StringConcat.appendStrings(new StringBuilder("["), (String) rIndexList.get(mRDName), "]"));
                }
            } else if (rIndexList.get(mRDName) != null) {
                valueSeries.append(", [");
                valueSeries.append((String) rIndexList.get(mRDName));
                valueSeries.append("]");
            }
        }

        // Argument order must match the accounts template's format specifiers.
        file.write(String.format(report.toString(),
                title,//PAGE TITLE
                title,//h1 TITLE
                getResString(R.string.go_home),
                getResString(R.string.accounts_deatal),
                firstDate,
                lastDate,
                AppUtils.currencySymbolPrefix?"%_NUMBER":"NUMBER_%", //format place for number of currency
                lineArr1sign,
                sec_sum_bylabel_items.toString(),
                pie_accounts_names.toString(),
                firs_sum_bylabel_items.toString(),
                labelSeries.toString(),
                valueSeries.toString(),
                MainTable.toString()
                ));
        // Closes the given writer and releases the provider client.
        file.close();
        mProvider.release();
    }

    /**
     * Writes totals per date period. It produces an expenses table (with credits and debts under
     * usecred) and an incomes table, each with one row per day, month or year and a column per
     * currency, plus a balance table and per-currency chart arrays of period labels and amounts.
     * Per-source queries are grouped by period inside a subquery and summed again outside.
     * Expenses, credits and debts of one period therefore share a row.
     */
    public final void writeGroupedReport(BufferedWriter file) throws IOException {
        Double zero = 0.0;
        StringBuilder report = new StringBuilder();
        String title = getResString(R.string.repGroupBy);
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("group_by_date.htm")));
            String line;
            while ((line = in.readLine()) != null){
                report.append(line);
                report.append("\n");
            }
        } catch (IOException e) {
            // a missing template leaves the report text empty
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e1) {
                // closing errors are ignored
            }
        }

        StringBuilder expenseLabels = new StringBuilder();
        StringBuilder expenseValues = new StringBuilder();
        StringBuilder incomeLabels = new StringBuilder();
        StringBuilder incomeValues = new StringBuilder();
        StringBuilder sec_sum_bylabel_items = new StringBuilder();
        StringBuilder pie_accounts_names = new StringBuilder();
        StringBuilder firs_sum_bylabel_items = new StringBuilder();
        StringBuilder decimals = new StringBuilder();
        String firstDate = "";
        // Same period expressions as in writeAccountsReport.
        String group_fieldname = "mydate";
        long groupByDate = filterArgs.getLong("groupbydate");
        if (groupByDate == 1L) {
            group_fieldname = "CAST(strftime('%s',strftime('%Y-%m-01',mydate,'unixepoch')) as long)";
        } else if (groupByDate == 2L) {
            group_fieldname = "CAST(strftime('%s',strftime('%Y-01-01',mydate,'unixepoch')) as long)";
        }
        StringBuilder MainTable = new StringBuilder();
        StringBuilder expenses_sum_items = new StringBuilder();
        StringBuilder expenses_linked_tables = new StringBuilder();
        StringBuilder credits_sum_items = new StringBuilder();
        StringBuilder credits_linked_tables = new StringBuilder();
        StringBuilder debts_sum_items = new StringBuilder();
        StringBuilder debts_linked_tables = new StringBuilder();
        StringBuilder sumItems = new StringBuilder();
        Hashtable rCurrList = new Hashtable();
        Hashtable rCurrDefList = new Hashtable();
        Hashtable rCurrTotList = new Hashtable();
        Hashtable rCurrTotIndexList = new Hashtable();
        Hashtable rCurrListArr1 = new Hashtable();
        Hashtable rRateList = new Hashtable();
        Hashtable rIndexList = new Hashtable();
        // The formatter and emptyLabel use the current date, so a currency without rows still has
        // one label next to its 0 value in the charts.
        DateFormat shortDateFormat = android.text.format.DateFormat.getDateFormat(activity);
        shortDateFormat.setTimeZone(AppUtils.utcTimeZone);
        Date toUserDate = new Date();
        String tS;
        if (groupByDate == 0L) {
            tS = shortDateFormat.format(toUserDate);
        } else if (groupByDate == 1L) {
            tS = AppUtils.cachedNames[toUserDate.getMonth()] + android.text.format.DateFormat.format(" yyyy", toUserDate);
        } else {
            tS = "" + android.text.format.DateFormat.format("yyyy", toUserDate);
        }
        // label used for currencies without any rows
        String emptyLabel = "\"" + escapeJs(tS) + "\"";
        ArrayList mCurrIndexes = new ArrayList();

        Cursor currencyCursor = activity.getContentResolver().query(CurrencyContract2.contentUri, CURRENCY_COLUMNS, null, null, null);
        if (currencyCursor != null) {
            try {
                sumItems.toString().equals("");
                // rep_cur 0 gives a column per currency. Other values convert into the default
                // currency with the same terms as writeExpensesReport.
                if (filterArgs.getLong("rep_cur") == 0L) {
                    while (currencyCursor.moveToNext()) {
                        String tCurrencyListName = "";
                        Cursor currencyListCursor = activity.getContentResolver().query(CurrencyListContract.contentUri, null, "currencylist._id = " + currencyCursor.getString(currencyCursor.getColumnIndex("CurrencyList")), null, null);
                        if (currencyListCursor != null) {
                            if (currencyListCursor.moveToFirst()) {
                                tCurrencyListName = currencyListCursor.getString(currencyListCursor.getColumnIndex("NameTicker"));
                            }
                            currencyListCursor.close();
                        }
                        if (firs_sum_bylabel_items.length() == 0) firs_sum_bylabel_items = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort"))) + "'"); else firs_sum_bylabel_items.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort")))).append("'");
                        if (sec_sum_bylabel_items.length() == 0) sec_sum_bylabel_items = new StringBuilder("'" + escapeJs(tCurrencyListName) + "'"); else sec_sum_bylabel_items.append(", '").append(escapeJs(tCurrencyListName)).append("'");
                        if (pie_accounts_names.length() == 0) pie_accounts_names = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency"))) + "'"); else pie_accounts_names.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency")))).append("'");
                        String id = currencyCursor.getString(0);
                        rCurrList.put(id, currencyCursor.getString(3));
                        rCurrDefList.put(id, currencyCursor.getString(4));
                        rCurrTotList.put(id, zero);
                        rCurrTotIndexList.put(id, zero);
                        mCurrIndexes.add(id);
                        // sumItems is the outer select: it adds up the moneyN columns that the
                        // inner union rows share. Example: sum(money1) as money1,sum(money3) as
                        // money3.
                        sumItems.append(sumItems.toString().equals("") ? "" : ",");
                        sumItems.append("sum(money" + id + ") as money" + id);
                        expenses_sum_items.append(expenses_sum_items.toString().equals("") ? "" : ",");
                        expenses_sum_items.append("sum(ex" + id + ".money) as money" + id);
                        expenses_linked_tables.append(" left join expenses ex" + id + " on expenses._id=ex" + id + "._id and ");
                        expenses_linked_tables.append(" ex" + id + ".numcurrency=" + id + " and ex" + id + ".deleted=0");
                        credits_sum_items.append(credits_sum_items.toString().equals("") ? "" : ",");
                        credits_sum_items.append("sum(cr" + id + ".money) as money" + id);
                        credits_linked_tables.append(" left join CreditorsBack cr" + id + " on CreditorsBack._id=cr" + id + "._id and ");
                        credits_linked_tables.append(" cr" + id + ".numcurrency=" + id + " and cr" + id + ".deleted=0");
                        debts_sum_items.append(debts_sum_items.toString().equals("") ? "" : ",");
                        debts_sum_items.append("sum(dt" + id + ".money) as money" + id);
                        debts_linked_tables.append(" left join Debtors dt" + id + " on Debtors._id=dt" + id + "._id and ");
                        debts_linked_tables.append(" dt" + id + ".numcurrency=" + id + " and dt" + id + ".deleted=0");
                    }
                } else {
                    while (currencyCursor.moveToNext()) {
                        if (currencyCursor.getInt(1) != 0) {
                            String tCurrencyListName = "";
                            Cursor currencyListCursor = activity.getContentResolver().query(CurrencyListContract.contentUri, null, "currencylist._id = " + currencyCursor.getString(currencyCursor.getColumnIndex("CurrencyList")), null, null);
                            if (currencyListCursor != null) {
                                if (currencyListCursor.moveToFirst()) {
                                    tCurrencyListName = currencyListCursor.getString(currencyListCursor.getColumnIndex("NameTicker"));
                                }
                                currencyListCursor.close();
                            }
                            if (firs_sum_bylabel_items.length() == 0) firs_sum_bylabel_items = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort"))) + "'"); else firs_sum_bylabel_items.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameShort")))).append("'");
                            if (sec_sum_bylabel_items.length() == 0) sec_sum_bylabel_items = new StringBuilder("'" + escapeJs(tCurrencyListName) + "'"); else sec_sum_bylabel_items.append(", '").append(escapeJs(tCurrencyListName)).append("'");
                            if (pie_accounts_names.length() == 0) pie_accounts_names = new StringBuilder("'" + escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency"))) + "'"); else pie_accounts_names.append(", '").append(escapeJs(currencyCursor.getString(currencyCursor.getColumnIndex("NameCurrency")))).append("'");
                            rCurrDefList.put(currencyCursor.getString(0), currencyCursor.isNull(4) ? "" : currencyCursor.getString(4));
                            rCurrList.put(currencyCursor.getString(0), currencyCursor.getString(3));
                            rCurrTotList.put(currencyCursor.getString(0), zero);
                            rCurrTotIndexList.put(currencyCursor.getString(0), zero);
                            mCurrIndexes.add(currencyCursor.getString(0));
                        }
                        String id = currencyCursor.getString(0);
                        sumItems.append(sumItems.toString().equals("") ? "" : ",");
                        sumItems.append("sum(money" + id + ") as money" + id);
                        expenses_sum_items.append(expenses_sum_items.toString().equals("") ? "" : "+");
                        expenses_sum_items.append("sum(ifnull(ex" + id + ".money,0)");
                        expenses_sum_items.append(currencyCursor.getInt(1) == 0
                                ? currencyCursor.getInt(6) == 0 ? "*ifnull(ex" + id + ".rate,0)" : "*1.0/ifnull(ex" + id + ".rate,1)" : "");
                        expenses_sum_items.append(") ");
                        expenses_linked_tables.append(" left join expenses ex" + id + " on expenses._id=ex" + id + "._id and ");
                        expenses_linked_tables.append(" ex" + id + ".numcurrency=" + id + " and ex" + id + ".deleted=0");
                        credits_sum_items.append(credits_sum_items.toString().equals("") ? "" : "+");
                        credits_sum_items.append("sum(ifnull(cr" + id + ".money,0)");
                        credits_sum_items.append(currencyCursor.getInt(1) == 0
                                ? currencyCursor.getInt(6) == 0 ? "*ifnull(cr" + id + ".rate,0)" : "*1.0/ifnull(cr" + id + ".rate,1)" : "");
                        credits_sum_items.append(") ");
                        credits_linked_tables.append(" left join CreditorsBack cr" + id + " on CreditorsBack._id=cr" + id + "._id and ");
                        credits_linked_tables.append(" cr" + id + ".numcurrency=" + id + " and cr" + id + ".deleted=0");
                        debts_sum_items.append(debts_sum_items.toString().equals("") ? "" : "+");
                        debts_sum_items.append("sum(ifnull(dt" + id + ".money,0)");
                        debts_sum_items.append(currencyCursor.getInt(1) == 0
                                ? currencyCursor.getInt(6) == 0 ? "*ifnull(dt" + id + ".rate,0)" : "*1.0/ifnull(dt" + id + ".rate,1)" : "");
                        debts_sum_items.append(") ");
                        debts_linked_tables.append(" left join Debtors dt" + id + " on Debtors._id=dt" + id + "._id and ");
                        debts_linked_tables.append(" dt" + id + ".numcurrency=" + id + " and dt" + id + ".deleted=0");
                    }
                    // everything is converted into the default currency
                    expenses_sum_items.append(" as money");
                    expenses_sum_items.append(rCurrTotList.keySet().toArray()[0]);
                    credits_sum_items.append(" as money");
                    credits_sum_items.append(rCurrTotList.keySet().toArray()[0]);
                    debts_sum_items.append(" as money");
                    debts_sum_items.append(rCurrTotList.keySet().toArray()[0]);
                    // In the converted case the outer select sums only the default currency's
                    // column.
                    sumItems = new StringBuilder("sum(money" + rCurrTotList.keySet().toArray()[0] + ") as money"
                            + rCurrTotList.keySet().toArray()[0]);
                }
            } finally {
                currencyCursor.close();
            }
        }

        // Inner select: the period key as mydate plus per-currency sums, grouped by period. The
        // subquery parenthesis is closed when raw_query is built.
        String expenses_report_raw_query = new StringBuilder("select mydate,").append(sumItems)
                .append(" from (select ").append(group_fieldname.replace("mydate", "expenses.mydate")).append(" as mydate,")
                .append(expenses_sum_items)
                .append(" from accounts,category left join category as c on category.parent=c._id, expenses left join units on units._id=expenses.unit ")
                .append(expenses_linked_tables)
                .append(" where accounts.deleted=0 and expenses.deleted=0 and accounts._id=expenses.account and expenses.category=category._id and ")
                .append(selection != null ? selection.replace("mydate", "expenses.mydate") : "1=1")
                .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "")
                .append(" group by ").append(group_fieldname.replace("mydate", "expenses.mydate")).toString();
        // With usecred, credit repayments and debts are appended as further UNION parts grouped
        // the same way. skip done cred leaves out loans whose DebtStatus is 1.
        if (filterArgs.getBoolean("usecred")) {
            StringBuilder creditsQuery = StringConcat.builderOf(expenses_report_raw_query, " UNION select ")
                    .append(group_fieldname.replace("mydate", "CreditorsBack.mydate")).append(" as mydate,")
                    .append(credits_sum_items).append(" from accounts,Category,Creditors,CreditorsBack ")
                    .append(credits_linked_tables)
                    .append(" where accounts.deleted=0 and Creditors.deleted=0 and CreditorsBack.deleted=0 and accounts._id=Creditors.account and CreditorsBack.CiklCred=Creditors._id and Creditors.Category=Category._id and ");
            StringBuilder debtsQuery = StringConcat.builderOf(creditsQuery.append(selection != null
                    ? selection.replace("mydate", "CreditorsBack.mydate") : "1=1")
                    .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "")
                    .append(filterArgs.getBoolean("skip done cred") ? " and Creditors.DebtStatus<>1" : "")
                    .append(" group by ").append(group_fieldname.replace("mydate", "CreditorsBack.mydate")).toString(),
                    " UNION select ").append(group_fieldname.replace("mydate", "Debtors.mydate")).append(" as mydate,")
                    .append(debts_sum_items).append(" from accounts,Category,Debtors ")
                    .append(debts_linked_tables)
                    .append(" where accounts.deleted=0 and Debtors.deleted=0 and accounts._id=Debtors.account and Debtors.Category=Category._id and ");
            expenses_report_raw_query = debtsQuery.append(selection != null ? selection.replace("mydate", "Debtors.mydate") : "1=1")
                    .append(filterArgs.getLong("user") == 0L ? " and Accounts.name=" + activity.getCurrentUser() : "")
                    .append(filterArgs.getBoolean("skip done cred") ? " and Debtors.DebtStatus<>1" : "").append(" group by ")
                    .append(group_fieldname.replace("mydate", "Debtors.mydate")).toString();
        }
        MainTable.append("<div class='title_str'>");
        MainTable.append(getResString(R.string.expenses_list));
        MainTable.append("</div>\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"t\">\n<tr>\n<td class=\"tt\">");
        MainTable.append(getResString(R.string.currency));
        MainTable.append("</td>");
        // Closes the subquery and merges the rows of one period from all parts. Example: an
        // expense row and a credit row keyed to the same month become one row with their sums
        // added.
        String raw_query = expenses_report_raw_query + ") group by mydate order by 1";
        for (Object curIndex : mCurrIndexes) {
            MainTable.append("<td class=\"tt\">");
            MainTable.append((String) rCurrList.get((String) curIndex));
            MainTable.append("</td>\n");
        }
        MainTable.append("</tr>\n");

        // The provider client is acquired as in the other writers and released at the end.
        ContentProviderClient mProvider = activity.getContentResolver().
                acquireContentProviderClient(RateContract.contentUri);
        MelveVelProvider mMelveVelProvider = ((MelveVelProvider) mProvider.getLocalContentProvider());
        Cursor mCursor = null;
        if (mMelveVelProvider != null)
            mCursor = mMelveVelProvider.rawQuery(raw_query);

        // minRds and maxRds take the first and last period keys; the rows are ordered by period.
        long minRds = 0L;
        long maxRds = 0L;
        if (mCursor != null) {
            try {
                int mArrLen = mCursor.getCount();
                if (mArrLen > 0) {
                    ProgressDialogShowTask mCreator = new ProgressDialogShowTask(this, mArrLen);
                    synchronized (mCreator) {
                        activity.runOnUiThread(mCreator);
                        try {
                            mCreator.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                while (mCursor.moveToNext()) {
                    updateProgress(mCursor);
                    MainTable.append("<tr>");
                    Date rowDate = new Date(mCursor.getLong(0) * 1000L);
                    // Only the first and last rows set the date range, which works because ORDER
                    // BY 1 sorts by period.
                    if (mCursor.isFirst()) {
                        minRds = mCursor.getLong(0);
                    }
                    if (mCursor.isLast()) {
                        maxRds = mCursor.getLong(0);
                    }
                    String rowLabel;
                    if (groupByDate == 0L) {
                        rowLabel = shortDateFormat.format(rowDate);
                    } else if (groupByDate == 1L) {
                        rowLabel = AppUtils.cachedNames[utcCalendar(rowDate).get(Calendar.MONTH)] + android.text.format.DateFormat.format(" yyyy", utcCalendar(rowDate));
                    } else {
                        rowLabel = "" + android.text.format.DateFormat.format("yyyy", utcCalendar(rowDate));
                    }
                    MainTable.append("<td class=\"tl\">");
                    MainTable.append(rowLabel);
                    MainTable.append("</td>");
                    for (Object curIndex : mCurrIndexes) {
                        String mRDName = (String) curIndex;
                        // moneyN indexes are cached on the first expenses row.
                        if (mCursor.isFirst()) {
                            rCurrListArr1.put(mRDName, mCursor.getColumnIndex("money" + mRDName));
                        }
                        double m = mCursor.getDouble((Integer) rCurrListArr1.get(mRDName));
                        if (m != 0.0) {
                            MainTable.append("<td class=\"tr\">");
                            MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), m));
                            MainTable.append((String) rCurrDefList.get(mRDName));
                            MainTable.append("</td>");
                        } else {
                            MainTable.append("<td class=\"tr\"></td>");
                        }
                        // Labels and amounts per currency are comma lists. Each row adds one label
                        // and one value for every currency, so both lists stay aligned.
                        String labels = (String) rRateList.get(mRDName);
                        if (labels != null && !labels.isEmpty()) {
                            labels = labels + ", \"" + escapeJs(rowLabel) + "\"";
                        } else {
                            labels = "\"" + escapeJs(rowLabel) + "\"";
                        }
                        rRateList.put(mRDName, labels);
                        String values = (String) rIndexList.get(mRDName);
                        // The amount is rounded through the currency formatting and parsed back;
                        // that rounded value feeds both the chart and the total.
                        double amount = Double.parseDouble(AmountFormatter.normalizeAmount(AppUtils.formatAmountForCurrency(activity, mRDName, m, false)));
                        if (values != null && !values.isEmpty()) {
                            values = values + ", " + amount;
                        } else {
                            values = String.valueOf(amount);
                        }
                        rIndexList.put(mRDName, values);
                        rCurrTotList.put(mRDName, amount + (Double) rCurrTotList.get(mRDName));
                    }
                    MainTable.append("</tr>\n");
                }
                // Footer: the row count, then the expense total per currency, blank when zero.
                MainTable.append("<tr>");
                MainTable.append("<td class=\"tfc\">");
                MainTable.append(mCursor.getCount());
                MainTable.append("</td>");
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    double total = (Double) rCurrTotList.get(mRDName);
                    if (total != 0.0) {
                        MainTable.append("<td class=\"tfr\">");
                        MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                        MainTable.append((String) rCurrDefList.get(mRDName));
                        MainTable.append("</td>");
                    } else {
                        MainTable.append("<td class=\"tfr\"></td>");
                    }
                }
                MainTable.append("</tr>\n");
            } finally {
                mCursor.close();
            }
        }
        MainTable.append("</table>");

        // decimals is filled once per currency in column order, shared with the incomes loop below
        // through decimalsCount.
        int decimalsCount = 0;
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            String labels = (String) rRateList.get(mRDName);
            String values = (String) rIndexList.get(mRDName);
            int ts = (Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0);
            if (decimalsCount != mCurrIndexes.size()) {
                decimalsCount++;
                if (decimals.length() == 0) {
                    decimals.append(ts);
                } else {
                    decimals.append(", ");
                    decimals.append(ts);
                }
            }
            // A currency with no rows gets emptyLabel and a single 0, so its chart still has one
            // point.
            if (labels == null) {
                labels = emptyLabel;
            }
            if (values == null) {
                values = "0";
            }
            if (expenseLabels.length() == 0) {
                expenseLabels = new StringBuilder(TextConcat.concat("[", labels, "]"));
            } else {
                expenseLabels.append(", [");
                expenseLabels.append(labels);
                expenseLabels.append("]");
            }
            if (expenseValues.length() == 0) {
                expenseValues = new StringBuilder(TextConcat.concat("[", values, "]"));
            } else {
                expenseValues.append(", [");
                expenseValues.append(values);
                expenseValues.append("]");
            }
        }
        // Cleared so the incomes pass starts new label and value lists.
        rRateList.clear();
        rIndexList.clear();
        MainTable.append("<div class='title_str'>");
        MainTable.append(getResString(R.string.incomes_list));
        MainTable.append("</div>\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"t\">\n<tr>\n<td class=\"tt\">");
        // the incomes query mirrors the expenses one: credits become debts and back
        String incomes_raw_query = raw_query.replace("expenses", "incomes").replace("CreditorsBack", Pattern.quote("+++++++"))
                .replace("Creditors", Pattern.quote("_______")).replace("Debtors", "Creditors")
                .replace(Pattern.quote("_______"), "Debtors").replace(Pattern.quote("+++++++"), "DebtorsBack")
                .replace("CiklCred", "CiklDebt");
        // The incomes query above is raw_query with the same table swaps as in
        // writeExpensesReport. No label strings need swapping because this query contains none.
        MainTable.append(getResString(R.string.currency));
        MainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            MainTable.append("<td class=\"tt\">");
            MainTable.append((String) rCurrList.get((String) curIndex));
            MainTable.append("</td>\n");
        }
        MainTable.append("</tr>\n");
        // Waits for a UI-thread runnable built with 0 and this fragment before the incomes query,
        // as in the expenses report.
        ProgressDialogRunnable mResetter = new ProgressDialogRunnable(0, this);
        synchronized (mResetter) {
            activity.runOnUiThread(mResetter);
            try {
                mResetter.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Incomes run through the same provider object.
        Cursor incomesCursor = mMelveVelProvider.rawQuery(incomes_raw_query);
        if (incomesCursor != null) {
            try {
                int mArrLen = incomesCursor.getCount();
                if (mArrLen > 0) {
                    ProgressDialogStartTask mCreator = new ProgressDialogStartTask(this, mArrLen);
                    synchronized (mCreator) {
                        activity.runOnUiThread(mCreator);
                        try {
                            mCreator.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                while (incomesCursor.moveToNext()) {
                    updateProgress(incomesCursor);
                    MainTable.append("<tr>");
                    Date rowDate = new Date(incomesCursor.getLong(0) * 1000L);
                    // The incomes pass widens the date range found by the expenses pass, or sets it
                    // when that pass found none.
                    if (incomesCursor.isFirst() && (minRds == 0L || incomesCursor.getLong(0) < minRds)) {
                        minRds = incomesCursor.getLong(0);
                    }
                    if (incomesCursor.isLast() && incomesCursor.getLong(0) > maxRds) {
                        maxRds = incomesCursor.getLong(0);
                    }
                    String rowLabel;
                    if (groupByDate == 0L) {
                        rowLabel = shortDateFormat.format(rowDate);
                    } else if (groupByDate == 1L) {
                        rowLabel = AppUtils.cachedNames[utcCalendar(rowDate).get(Calendar.MONTH)] + android.text.format.DateFormat.format(" yyyy", utcCalendar(rowDate));
                    } else {
                        rowLabel = "" + android.text.format.DateFormat.format("yyyy", utcCalendar(rowDate));
                    }
                    MainTable.append("<td class=\"tl\">");
                    MainTable.append(rowLabel);
                    MainTable.append("</td>");
                    for (Object curIndex : mCurrIndexes) {
                        String mRDName = (String) curIndex;
                        // The moneyN indexes are looked up again on the incomes cursor's first
                        // row.
                        if (incomesCursor.isFirst()) {
                            rCurrListArr1.put(mRDName, incomesCursor.getColumnIndex("money" + mRDName));
                        }
                        double m = incomesCursor.getDouble((Integer) rCurrListArr1.get(mRDName));
                        if (m != 0.0) {
                            MainTable.append("<td class=\"tr\">");
                            MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), m));
                            MainTable.append((String) rCurrDefList.get(mRDName));
                            MainTable.append("</td>");
                        } else {
                            MainTable.append("<td class=\"tr\"></td>");
                        }
                        String labels = (String) rRateList.get(mRDName);
                        if (labels != null && !labels.isEmpty()) {
                            labels = labels + ", \"" + escapeJs(rowLabel) + "\"";
                        } else {
                            labels = "\"" + escapeJs(rowLabel) + "\"";
                        }
                        rRateList.put(mRDName, labels);
                        String values = (String) rIndexList.get(mRDName);
                        double amount = Double.parseDouble(AmountFormatter.normalizeAmount(AppUtils.formatAmountForCurrency(activity, mRDName, m, false)));
                        if (values != null && !values.isEmpty()) {
                            values = values + ", " + amount;
                        } else {
                            values = String.valueOf(amount);
                        }
                        rIndexList.put(mRDName, values);
                        // Income totals go to rCurrTotIndexList, kept apart from the expense
                        // totals.
                        rCurrTotIndexList.put(mRDName, amount + (Double) rCurrTotIndexList.get(mRDName));
                    }
                    MainTable.append("</tr>\n");
                }
                MainTable.append("<tr>");
                MainTable.append("<td class=\"tfc\">");
                MainTable.append(incomesCursor.getCount());
                MainTable.append("</td>");
                for (Object curIndex : mCurrIndexes) {
                    String mRDName = (String) curIndex;
                    double total = (Double) rCurrTotIndexList.get(mRDName);
                    if (total != 0.0) {
                        MainTable.append("<td class=\"tfr\">");
                        MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                        MainTable.append((String) rCurrDefList.get(mRDName));
                        MainTable.append("</td>");
                    } else {
                        MainTable.append("<td class=\"tfr\"></td>");
                    }
                }
                MainTable.append("</tr>\n");
            } finally {
                incomesCursor.close();
            }
        }
        // firstDate and lastDate stay empty when neither pass set minRds.
        String lastDate;
        if (minRds != 0L) {
            firstDate = shortDateFormat.format(new Date(minRds * 1000L));
            lastDate = shortDateFormat.format(new Date(maxRds * 1000L));
        } else {
            lastDate = "";
        }
        // Balance table: total expenses, total incomes, then incomes minus expenses per currency.
        MainTable.append("</table><br><br><big><strong>");
        MainTable.append(getResString(R.string.balance));
        MainTable.append("</strong></big><br>\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"t\">\n<tr>\n<td class=\"tt\"></td>");
        for (Object curIndex : mCurrIndexes) {
            MainTable.append("<td class=\"tt\">");
            MainTable.append((String) rCurrList.get((String) curIndex));
            MainTable.append("</td>");
        }
        MainTable.append("</tr>\n<tr>\n<td class=\"tl\">");
        MainTable.append(getResString(R.string.total_expenses));
        MainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            double total = (Double) rCurrTotList.get(mRDName);
            if (total != 0.0) {
                MainTable.append("<td class=\"tr\">");
                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                MainTable.append((String) rCurrDefList.get(mRDName));
                MainTable.append("</td>");
            } else {
                MainTable.append("<td class=\"tr\"></td>");
            }
        }
        MainTable.append("</tr>\n<tr>\n<td class=\"tl\">");
        MainTable.append(getResString(R.string.total_incomes));
        MainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            double total = (Double) rCurrTotIndexList.get(mRDName);
            if (total != 0.0) {
                MainTable.append("<td class=\"tr\">");
                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), total));
                MainTable.append((String) rCurrDefList.get(mRDName));
                MainTable.append("</td>");
            } else {
                MainTable.append("<td class=\"tr\"></td>");
            }
        }
        MainTable.append("</tr>\n<tr>\n<td class=\"tfc\">");
        MainTable.append(getResString(R.string.balance));
        MainTable.append("</td>");
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            // Unlike writeExpensesReport, a zero balance leaves the cell empty here.
            double balance = (Double) rCurrTotIndexList.get(mRDName) - (Double) rCurrTotList.get(mRDName);
            if (balance != 0.0) {
                MainTable.append("<td class=\"tfr\">");
                MainTable.append(AppUtils.formatNumberWithDecimals(((Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0)).intValue(), balance));
                MainTable.append((String) rCurrDefList.get(mRDName));
                MainTable.append("</td>");
            } else {
                MainTable.append("<td class=\"tfr\"></td>");
            }
        }
        MainTable.append("</tr>\n</table>");
        // Income chart arrays are built like the expense ones; decimals is already complete when
        // the expense loop ran over every currency.
        for (Object curIndex : mCurrIndexes) {
            String mRDName = (String) curIndex;
            String labels = (String) rRateList.get(mRDName);
            String values = (String) rIndexList.get(mRDName);
            int ts = (Integer) AppUtils.getCurrencyDecimals(activity, Long.parseLong(mRDName)).get(0);
            if (decimalsCount != mCurrIndexes.size()) {
                decimalsCount++;
                if (decimals.length() == 0) {
                    decimals.append(ts);
                } else {
                    decimals.append(", ");
                    decimals.append(ts);
                }
            }
            if (labels == null) {
                labels = emptyLabel;
            }
            if (values == null) {
                values = "0";
            }
            if (incomeLabels.length() == 0) {
                incomeLabels = new StringBuilder(TextConcat.concat("[", labels, "]"));
            } else {
                incomeLabels.append(", [");
                incomeLabels.append(labels);
                incomeLabels.append("]");
            }
            if (incomeValues.length() == 0) {
                incomeValues = new StringBuilder(TextConcat.concat("[", values, "]"));
            } else {
                incomeValues.append(", [");
                incomeValues.append(values);
                incomeValues.append("]");
            }
        }

        // Argument order must match the grouped template's format specifiers.
        file.write(String.format(report.toString(),
                title,//PAGE TITLE
                title,//h1 TITLE
                getResString(R.string.go_home),
                getResString(R.string.expenses_list),
                getResString(R.string.incomes_list),
                firstDate,
                lastDate,
                AppUtils.currencySymbolPrefix?"%_NUMBER":"NUMBER_%", //format place for number of currency
                decimals.toString(),
                sec_sum_bylabel_items.toString(),
                pie_accounts_names.toString(),
                firs_sum_bylabel_items.toString(),
                expenseLabels.toString(),
                expenseValues.toString(),
                incomeLabels.toString(),
                incomeValues.toString(),
                MainTable.toString()
                ));
        // Closes the given writer and releases the provider client.
        file.close();
        mProvider.release();
    }
}
