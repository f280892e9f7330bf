/*
 * A single Robolectric test places the balance widget through the shadow AppWidgetManager, runs
 * its configuration screen, and checks three things. It checks the choices saved in
 * SharedPreferences under keys that end in the widget's id. It checks the drawn widget before and
 * after an expense and an update broadcast. It checks that reopening the configuration restores
 * the choices and that a delete broadcast forgets them. The preferences file named after
 * AccountWidgetProvider is the state that the configuration screen, the provider's updates and its
 * delete handling all share.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import com.midabex.melvevel.provider.AccountWidgetProvider;
import com.midabex.melvevel.ui.activity.AccountWidgetConfigure;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J21: the launcher places the balance widget; its configuration saves the choices under the widget's id and draws it. */
@RunWith(RobolectricTestRunner.class)
public class BalanceWidgetTest {
    @Test
    public void configuringAWidgetSavesItsAccountAndDrawsIt() {
        // home() is called only to start the app and get its Application.
        Application app = home().getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The shadow makes up a widget id, and the configure intent carries it in
        // EXTRA_APPWIDGET_ID as a launcher would.
        int id = widgets.createWidget(AccountWidgetProvider.class, R.layout.account_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, AccountWidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        AccountWidgetConfigure screen = Robolectric.buildActivity(AccountWidgetConfigure.class, configure).setup().get();

        Spinner accounts = screen.findViewById(R.id.accountspinner);
        // The spinner needs at least two entries so that position 1 exists to be picked.
        assertTrue(accounts.getCount() > 1);
        accounts.setSelection(1);
        // The spinner's items are database rows, so the account's name is read from the "Account"
        // column and later compared with the widget's title.
        Cursor row = (Cursor) accounts.getSelectedItem();
        String account = row.getString(row.getColumnIndex("Account"));
        ((CheckBox) screen.findViewById(R.id.show_incomes)).setChecked(false);
        screen.findViewById(R.id.okbutton).performClick();

        // The result must be RESULT_OK and must echo the same widget id; -1 is a default no real
        // id takes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        SharedPreferences saved = app.getSharedPreferences(AccountWidgetProvider.class.getName(), Context.MODE_PRIVATE);
        // Keys end in the widget id, such as "accountId_" + id. Each default is the opposite of
        // the expected value, so a missing key fails the check.
        assertEquals(accounts.getSelectedItemId(), saved.getLong("accountId_" + id, -1));
        assertFalse(saved.getBoolean("showIncomes_" + id, true));
        assertTrue(saved.getBoolean("showExpenses_" + id, false));

        View widget = widgets.getViewFor(id);
        assertEquals(account, ((TextView) widget.findViewById(R.id.widget_account)).getText().toString());
        // With incomes unticked, the incomes line is hidden as GONE.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_incomes).getVisibility());

        // an expense in that account; the launcher's periodic update redraws the balance
        ContentValues expense = new ContentValues();
        // The expense uses the widget's account and the currency saved for it, with a sum of 25.5
        // and a time in seconds.
        expense.put("Account", accounts.getSelectedItemId());
        expense.put("Category", 1);
        expense.put("Money", 25.5);
        expense.put("MyDate", System.currentTimeMillis() / 1000);
        expense.put("NumCurrency", saved.getLong("currencyId_" + id, -1));
        expense.put("Quantity", 1);
        app.getContentResolver().insert(ExpensesContract.contentUri, expense);
        // The update broadcast names only this widget; idle() lets the provider redraw before the
        // view is fetched again.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, AccountWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        ProgramStart.idle();
        widget = widgets.getViewFor(id);
        // The checks look for "-25.50" in the balance and "25.50" in the expenses only as
        // substrings, so other text around them does not matter.
        assertTrue(((TextView) widget.findViewById(R.id.widget_balance)).getText().toString().contains("-25.50"));
        assertTrue(((TextView) widget.findViewById(R.id.widget_expenses)).getText().toString().contains("25.50"));

        // configured again, the screen starts from the saved choices; removing the widget forgets them
        screen = Robolectric.buildActivity(AccountWidgetConfigure.class, configure).setup().get();
        assertEquals(screen.getString(R.string.action_save), ((TextView) screen.findViewById(R.id.okbutton)).getText().toString());
        assertEquals(saved.getLong("accountId_" + id, -1), ((Spinner) screen.findViewById(R.id.accountspinner)).getSelectedItemId());
        // Idling lets the provider handle the delete broadcast before the check for "accountId_" +
        // id runs.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, AccountWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        ProgramStart.idle();
        assertFalse(saved.contains("accountId_" + id));
    }
}
