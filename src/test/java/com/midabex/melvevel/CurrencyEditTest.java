/*
 * Checks editing of currency data once a second currency, USD, has been added through
 * CurrencyTest.addUsd. Reopening the currencies tile then shows tabs. The tests reach a rate or a
 * currency through its tab's list, open the matching editor, change it and check the provider. tab
 * and editUsd locate fragments and rows in the hub, and usdRateDirection reads the mRate flag of
 * the currency row with _id 2, which the tests treat as USD.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import app.melvevel.ui.CurrencyListFragment;
import app.melvevel.ui.RateListFragment;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J41, J42: with a second currency (USD) the currencies tile opens on tabs; a rate tapped in the rates tab opens
 * in its editor and is saved over, a currency tapped in the currencies tab opens in the currency editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyEditTest {

    /**
     * Walks the platform android.app fragment manager, not the support one, and returns the first
     * fragment of the wanted class. If none matches, it throws an AssertionError naming the class,
     * so a missing tab fails with a clear message.
     */
    static <T extends android.app.Fragment> T tab(BaseNavigationActivity hub, Class<T> type) {
        for (android.app.Fragment shown : hub.getFragmentManager().getFragments()) {
            if (type.isInstance(shown)) {
                return type.cast(shown);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aRateTappedInTheRatesTabShowsItsCurrencyAndIsSavedOver() {
        MelveVelActivity home = home();
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        // With two currencies, this second tap on the tile opens the tabbed hub.
        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        CurrencyTest.add(hub, RateListFragment.class, R.id.fab);
        CyviNoActivity added = next(hub, CyviNoActivity.class);
        waitUntil(() -> !added.binding.currencyInput.getText().toString().isEmpty());
        // The rate editor fills the currency in on its own. That text is kept to compare with what
        // the editor shows later.
        String usd = added.binding.currencyInput.getText().toString();
        added.binding.rateInput.setText("92.5");
        added.binding.btnOk.performClick();
        waitUntil(added::isFinishing);

        BaseNavigationActivity again = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        RateListFragment rates = tab(again, RateListFragment.class);
        waitUntil(() -> rates.getListAdapter() != null && rates.getListAdapter().getCount() == 1);
        // Clicking position 0 with its own item id opens the saved rate. After the change to 95
        // the table still holds one row, so the edit overwrote the existing rate.
        rates.getListView().performItemClick(null, 0, rates.getListAdapter().getItemId(0));
        CyviNoActivity editor = next(again, CyviNoActivity.class);
        waitUntil(() -> editor.binding.rateInput.getText().toString().startsWith("92.5"));
        assertEquals(usd, editor.binding.currencyInput.getText().toString());
        editor.binding.rateInput.setText("95");
        editor.binding.btnOk.performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = CreditTest.rows(RateContract.contentUri, "Rate")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(95, c.getDouble(0), 0);
        }
    }

    static int usdRateDirection() {
        // Reads mRate from the currency row with _id 2 via a URI with the id appended. moveToFirst
        // is not checked, so the row must exist.
        try (Cursor c = CreditTest.rows(Uri.withAppendedPath(CurrencyContract2.CONTENT_URI, "2"), "mRate")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The USD row of the currencies tab, opened in the currency editor. */
    static CurrencyEditorActivity editUsd(MelveVelActivity home) {
        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        CurrencyListFragment currencies = tab(hub, CurrencyListFragment.class);
        waitUntil(() -> currencies.getListAdapter().getCount() == 2);
        // The adapter order is not assumed: whichever position carries item id 2 is clicked, and
        // id 2 is passed to the click.
        int usd = currencies.getListAdapter().getItemId(0) == 2 ? 0 : 1;
        currencies.getListView().performItemClick(null, usd, 2);
        CurrencyEditorActivity editor = next(hub, CurrencyEditorActivity.class);
        // The editor is ready once the short name shows "$".
        waitUntil(() -> "$".equals(editor.binding.shortNameInput.getText().toString()));
        return editor;
    }

    /** The reports multiply a currency's sums by its rate when its mRate is 0 (1 USD = n RUB), divide when 1. */
    @Test
    public void theCurrencyEditorShowsAndSavesTheRateDirectionTheReportsApply() {
        MelveVelActivity home = home();
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        // USD starts with mRate 0, and the editor's example reads "1 $ = n руб." to match. Picking
        // the reverse example and saving stores 1.
        assertEquals(0, usdRateDirection());
        CurrencyEditorActivity editor = editUsd(home);
        assertEquals("USD", editor.binding.currencyNameInput.getText().toString());
        assertEquals("1 $ = n руб.", editor.binding.exampleInput.getText().toString());
        CurrencyTest.pick(editor.binding.exampleInput, "1 руб. = n $");
        editor.binding.okButton.performClick();
        waitUntil(editor::isFinishing);
        assertEquals(1, usdRateDirection());
    }

    /** Once USD is made the default currency it is the only default, and a credit in roubles asks for the rouble's rate. */
    @Test
    public void aCurrencyMadeTheDefaultLeavesTheOthersNeedingARate() {
        MelveVelActivity home = home();
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        CurrencyEditorActivity editor = editUsd(home);
        // After saving, exactly one row has CurDefault=1, and it is _id 2, so the rouble no longer
        // counts as a default.
        editor.binding.defaultCheckBox.setChecked(true);
        editor.binding.okButton.performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CurrencyContract2.CONTENT_URI,
                new String[] {"_id"}, "CurDefault=1", null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(2, c.getLong(0));
        }
        CreditEditorActivity credit = CreditTest.newCredit(CreditTest.credits(R.id.tile_creditors), "Bank", "100");
        // Once the credit editor has filled in its currency, the rate field must be visible, which
        // is how this test sees that a rate is requested.
        waitUntil(() -> !credit.binding.currency.getText().toString().isEmpty());
        assertEquals(View.VISIBLE, credit.binding.rateLayout.getVisibility());
    }
}
