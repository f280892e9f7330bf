package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import app.melvevel.ui.ReportListFragment;
import com.midabex.melvevel.filter.BydateRepFilter;
import com.midabex.melvevel.filter.ExpIncRepFilter;
import com.midabex.melvevel.filter.RateReportFilter;
import com.midabex.melvevel.filter.RestRepFilter;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.ReportView;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J51: the four reports are built through their filter screens, listed, viewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /** Picks report {@code menuId} in the list's menu, applies its filter screen and returns the page it shows. */
    private static String build(ActivityController<BaseNavigationActivity> hubScreen, ReportListFragment list, int menuId,
            Class<? extends Activity> filterType, int applyId, Consumer<Activity> fill) throws Exception {
        BaseNavigationActivity hub = hubScreen.get();
        int before = list.reportItems.size();
        shadowOf(hub).clickMenuItem(menuId);
        Activity filter = ProgramStart.next(hubScreen.pause().get(), filterType);
        fill.accept(filter);
        filter.findViewById(applyId).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(hub).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        hubScreen.resume();
        ProgramStart.waitUntil(() -> list.reportItems.size() == before + 1);
        ReportView view = ProgramStart.next(hub, ReportView.class);
        WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(android.net.Uri.parse(url).getPath()).toPath()), "UTF-8");
    }

    /** The user's account Wallet with a start balance, and the expense category Food (its id). */
    private static long seedWalletAndFood(MelveVelActivity home, double startBalance) {
        ContentResolver db = home.getContentResolver();
        ContentValues account = new ContentValues();
        account.put("Name", home.getCurrentUser());
        account.put("Account", "Wallet");
        wallet = ContentUris.parseId(db.insert(AccountsContract.contentUri, account));
        ContentValues balance = new ContentValues();
        balance.put("AccountSB", wallet);
        balance.put("NumCurrency", home.getCurrentCurrency());
        balance.put("StartBalans", startBalance);
        balance.put("MyDate", System.currentTimeMillis() / 1000);
        db.insert(StartBalanceContract.contentUri, balance);
        ContentValues food = new ContentValues();
        food.put("Name", home.getCurrentUser());
        food.put("Category", "Food");
        food.put("CategoryType", 0);
        return ContentUris.parseId(db.insert(CategoryContract2.contentUri, food));
    }

    private static long wallet;

    private static void expense(MelveVelActivity home, long category, long date, double money) {
        ContentValues expense = new ContentValues();
        expense.put("Account", wallet);
        expense.put("Category", category);
        expense.put("Money", money);
        expense.put("MyDate", date);
        expense.put("NumCurrency", home.getCurrentCurrency());
        home.getContentResolver().insert(ExpensesContract.contentUri, expense);
    }

    /** The home tile Reports: the hub showing the report list. */
    private static ActivityController<BaseNavigationActivity> openReports(MelveVelActivity home) {
        home.findViewById(R.id.tile_reports).performClick();
        return Robolectric.buildActivity(BaseNavigationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static ReportListFragment list(BaseNavigationActivity hub) {
        return (ReportListFragment) hub.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aMonthReportCountsFromTheMonthsFirstSecondUpToTheNextMonth() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        long food = seedWalletAndFood(home, 0);
        Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        long first = month.getTimeInMillis() / 1000;
        month.add(Calendar.MONTH, 1);
        expense(home, food, first, 10);
        expense(home, food, first - 1, 1);
        expense(home, food, month.getTimeInMillis() / 1000, 100);
        ActivityController<BaseNavigationActivity> hubScreen = openReports(home);
        String html = build(hubScreen, list(hubScreen.get()), 21, ExpIncRepFilter.class, R.id.applyButton,
                f -> ((ExpIncRepFilter) f).periodSpinner.setSelection(1));
        assertTrue(html, html.contains("<td class=\"tl\">Food</td><td class=\"tr\">10.00"));
    }

    @Test
    public void theRatesReportShowsEachDatesRateAndItsChange() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        ContentValues dollar = new ContentValues();
        dollar.put("NameCurrency", "USD");
        dollar.put("NameFull", "US dollar");
        dollar.put("NameShort", "$");
        dollar.put("CurDefault", 0);
        long usd = ContentUris.parseId(home.getContentResolver().insert(CurrencyContract2.contentUri, dollar));
        long day = 24 * 3600;
        for (double rate : new double[] {90, 95.5}) {
            ContentValues row = new ContentValues();
            row.put("MyCurrency", usd);
            row.put("Rate", rate);
            row.put("MyDate", (rate == 90 ? 20000 : 20001) * day);
            home.getContentResolver().insert(RateContract.contentUri, row);
        }
        ActivityController<BaseNavigationActivity> hubScreen = openReports(home);
        String html = build(hubScreen, list(hubScreen.get()), 20, RateReportFilter.class, R.id.bb_confirm, f -> { });
        assertTrue(html, html.contains("US dollar"));
        assertTrue(html, html.contains("95.5000") && html.contains("<td class=\"tr\">5.5000</td>")); // newer minus older
    }

    @Test
    public void theByDatesReportGroupedByYearsGivesOneRowForTheYear() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        long food = seedWalletAndFood(home, 0);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(2025, Calendar.JANUARY, 10);
        expense(home, food, day.getTimeInMillis() / 1000, 10);
        day.set(2025, Calendar.MARCH, 10);
        expense(home, food, day.getTimeInMillis() / 1000, 5);
        ActivityController<BaseNavigationActivity> hubScreen = openReports(home);
        String html = build(hubScreen, list(hubScreen.get()), 23, BydateRepFilter.class, R.id.applyButton, f -> {
            android.widget.Spinner group = ((BydateRepFilter) f).groupSpinner;
            for (int i = 0; i < group.getCount(); i++)
                if (f.getString(R.string.str_bydate_rep_year).equals(((java.util.Map) group.getItemAtPosition(i)).get("spinner").toString()))
                    group.setSelection(i);
        });
        assertTrue(html, html.contains("<td class=\"tl\">2025</td>") && html.contains("<td class=\"tfc\">1</td>"));
    }

    /** The accounts' report from ten days ago: the balance brought in is summed into the period's row, not listed itself. */
    @Test
    public void theRestsReportOfAPeriodListsOnlyThePeriodsRows() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        long food = seedWalletAndFood(home, 150.0);
        ContentValues earlier = new ContentValues();
        earlier.put("MyDate", System.currentTimeMillis() / 1000 - 40 * 24 * 3600);
        home.getContentResolver().update(StartBalanceContract.contentUri, earlier, null, null);
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        expense(home, food, day.getTimeInMillis() / 1000, 42.5);
        ActivityController<BaseNavigationActivity> hubScreen = openReports(home);
        String html = build(hubScreen, list(hubScreen.get()), 22, RestRepFilter.class, R.id.applyButton, f -> {
            RestRepFilter filter = (RestRepFilter) f;
            filter.periodSpinner.setSelection(4);   // free dates
            ProgramStart.idle();
            filter.mUseDateFrom.setChecked(true);
            filter.mUseDateTo.setChecked(true);
            filter.mDateTo.setText(android.text.format.DateFormat.getDateFormat(f).format(today.getTime()));
            today.add(Calendar.DATE, -10);
            filter.mDateFrom.setText(android.text.format.DateFormat.getDateFormat(f).format(today.getTime()));
        });
        assertTrue(html, html.contains("<td class=\"tl\">Wallet</td><td class=\"tr\">107.50") && html.contains("<td class=\"tfc\">1</td>"));
    }

    /** Types {@code password} into the password dialog the apply button opened, and confirms. */
    private static void answer(String password) {
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialogEditText)).setText(password);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProgramStart.idle();
    }

    @Test
    public void aReportOverAllUsersNeedsTheOtherUsersPasswords() {
        MelveVelActivity home = ProgramStart.home();
        ContentValues anna = new ContentValues();
        anna.put("Name", "Anna");
        anna.put("Password", "secret");
        anna.put("PassExists", 1);
        home.getContentResolver().insert(UsersContract.contentUri, anna);
        BaseNavigationActivity hub = openReports(home).get();
        shadowOf(hub).clickMenuItem(21);
        ExpIncRepFilter filter = ProgramStart.next(hub, ExpIncRepFilter.class);
        filter.userSpinner.setSelection(1);
        filter.findViewById(R.id.applyButton).performClick();
        answer("guess");
        assertEquals(filter.getString(R.string.dialogpass_pass_notequal), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(filter.isFinishing());
        filter.findViewById(R.id.applyButton).performClick();
        answer("secret");
        filter.findViewById(R.id.applyButton).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(1, shadowOf(filter).getResultIntent().getLongExtra("user", 0));
    }

    @Test
    public void fourReportsAreWrittenListedViewedAndDeleted() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        long food = seedWalletAndFood(home, 150.0);
        expense(home, food, System.currentTimeMillis() / 1000, 42.5);
        ActivityController<BaseNavigationActivity> hubScreen = openReports(home);
        BaseNavigationActivity hub = hubScreen.get();
        ReportListFragment list = list(hub);
        assertEquals(0, list.reportItems.size());

        String rates = build(hubScreen, list, 20, RateReportFilter.class, R.id.bb_confirm, f -> { });
        String expenses = build(hubScreen, list, 21, ExpIncRepFilter.class, R.id.applyButton, f -> { });
        String rests = build(hubScreen, list, 22, RestRepFilter.class, R.id.applyButton, f -> { });
        String grouped = build(hubScreen, list, 23, BydateRepFilter.class, R.id.applyButton, f -> { });
        assertTrue(rates, rates.contains("<html"));
        assertTrue(expenses, expenses.contains("<td class=\"tl\">Food</td><td class=\"tr\">42.50"));
        assertTrue(rests, rests.contains("<td class=\"tl\">Wallet</td><td class=\"tr\">107.50"));
        assertTrue(grouped, grouped.contains("-42.50"));
        assertEquals(4, list.getListView().getAdapter().getCount());

        // delete one through the row's context menu, then the rest through "delete all"
        ListView rows = list.getListView();
        shadowOf(rows).populateItems();
        String first = (String) ((java.util.Map) list.reportItems.get(0)).get("_id");
        assertTrue(first.endsWith(".encr")); // encrypted by default: a password zip, no page in the clear
        assertFalse(new String(Files.readAllBytes(new File(first).toPath()), "ISO-8859-1").contains("<html"));
        rows.getChildAt(0).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(3, rows.getAdapter().getCount());
        assertFalse(new File(first).exists());
        shadowOf(hub).clickMenuItem(16);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProgramStart.idle();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, list.reportDir.listFiles().length);
    }
}
