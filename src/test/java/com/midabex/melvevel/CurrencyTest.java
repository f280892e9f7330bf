/*
 * Covers currencies from the first start to exchanges, and holds helpers that the other currency
 * and credit tests call. pick taps an entry of an AutoCompleteTextView's filtered list, and add
 * taps a button in every hub fragment of a given type. addUsd creates USD through the currency
 * editor, and names lists the stored currency names in _id order. The tests check the first-start
 * currency step, the premium gate on a third currency, the refusals of the currency and rate
 * editors, and saving an exchange, including after the editor is recreated.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.viewpager.widget.ViewPager;
import com.midabex.melvevel.ui.activity.ExchangeEditor;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.melvevel.ui.activity.Wizzard3;
import android.widget.FrameLayout;
import app.melvevel.ui.CurrencyListFragment;
import app.melvevel.ui.ExchangeListFragment;
import app.melvevel.ui.RateListFragment;
import app.ui.widget.ContainsFilterAdapter;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * J41, J42, J43: the currencies tile opens the currency list, whose add button opens the currency editor (a currency
 * picked from the ISO list); with two currencies the list has tabs: rates (a rate typed by hand) and exchanges (the
 * exchange editor the exchange list starts).
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    /** Taps the row {@code item} of the field's drop-down list. */
    static void pick(AutoCompleteTextView field, String item) {
        // Builds the drop-down row with a throwaway FrameLayout parent and clicks it, like a tap.
        // indexOf returns -1 for an entry that is not visible, so the item must already be in the
        // filtered list.
        ContainsFilterAdapter rows = (ContainsFilterAdapter) field.getAdapter();
        rows.getView(rows.getVisibleItems().indexOf(item), null, new FrameLayout(field.getContext())).performClick();
    }

    static String names() {
        // Joins each row's NameCurrency, ordered by _id, with spaces and trims the trailing one,
        // for example "RUB USD" after addUsd.
        StringBuilder names = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CurrencyContract2.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                names.append(c.getString(c.getColumnIndexOrThrow("NameCurrency"))).append(' ');
            }
        }
        return names.toString().trim();
    }

    /** Taps the add button of the hub's list of type {@code list}. */
    static void add(BaseNavigationActivity hub, Class<?> list, int button) {
        // Clicks in every matching fragment, not only the first; when none matches, nothing is
        // clicked.
        for (android.app.Fragment shown : hub.getFragmentManager().getFragments()) {
            if (list.isInstance(shown)) {
                shown.getView().findViewById(button).performClick();
            }
        }
    }

    /** The currency list's add item: picks USD from the ISO list and saves it. */
    static void addUsd(BaseNavigationActivity hub) {
        add(hub, CurrencyListFragment.class, R.id.fab);
        CurrencyEditorActivity editor = next(hub, CurrencyEditorActivity.class);
        // Waits for the ISO list to load before picking. Choosing USD fills the short name with
        // "$", which is awaited before OK.
        waitUntil(() -> editor.binding.currencyNameInput.getAdapter().getCount() > 0);
        pick(editor.binding.currencyNameInput, "USD");
        waitUntil(() -> "$".equals(editor.binding.shortNameInput.getText().toString()));
        editor.binding.okButton.performClick();
        waitUntil(editor::isFinishing);
    }

    @Test
    public void theFirstStartsCurrencyStepAddsTheDefaultCurrency() {
        pointTheApiAtTheStandIn();
        Application app = RuntimeEnvironment.getApplication();
        // Starts the home activity from the launch intent, as a fresh install would, and the next
        // line expects the Wizzard3 currency step.
        MelveVelActivity home = Robolectric.buildActivity(MelveVelActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Wizzard3 currencyStep = next(home, Wizzard3.class);
        currencyStep.findViewById(R.id.add_user).performClick();
        CurrencyEditorActivity editor = next(currencyStep, CurrencyEditorActivity.class);
        // The editor fills in a currency on its own. Saving it as default leaves a single RUB row
        // with CurDefault 1.
        waitUntil(() -> !editor.binding.shortNameInput.getText().toString().isEmpty());
        editor.binding.defaultCheckBox.setChecked(true);
        editor.binding.okButton.performClick();
        waitUntil(editor::isFinishing);
        assertEquals("RUB", names());
        try (Cursor c = CreditTest.rows(CurrencyContract2.CONTENT_URI, "CurDefault")) {
            assertTrue(c.moveToFirst() && c.getInt(0) == 1);
        }
    }

    @Test
    public void aCurrencyPickedFromTheIsoListIsAddedAndTheFreeVersionStopsAtTwo() {
        MelveVelActivity home = home();
        addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        assertEquals("RUB USD", names());
        // a third currency, from the currencies tab, needs premium
        BaseNavigationActivity tabs = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
        // the list loads on a loader's thread; once it holds two currencies, its premium footer shows and gates the add
        waitUntil(() -> tabs.getFragmentManager().getFragments().stream().anyMatch(shown -> shown instanceof CurrencyListFragment
                && ((CurrencyListFragment) shown).premiumFooter != null
                && ((CurrencyListFragment) shown).premiumFooter.getVisibility() == View.VISIBLE));
        // With the footer showing, the add button starts PremiumActivity.
        add(tabs, CurrencyListFragment.class, R.id.fab);
        next(tabs, PremiumActivity.class);
    }

    @Test
    public void aRateTypedByHandIsSavedForTheOtherCurrency() {
        MelveVelActivity home = home();
        addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        // with two currencies the list opens on tabs: rates, exchanges, currencies
        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        add(hub, RateListFragment.class, R.id.fab);
        CyviNoActivity editor = next(hub, CyviNoActivity.class);
        // The rate editor fills in the other currency by itself, so the saved row carries
        // MyCurrency USD and the typed rate of 92.5.
        waitUntil(() -> !editor.binding.currencyInput.getText().toString().isEmpty());
        editor.binding.rateInput.setText("92.5");
        editor.binding.btnOk.performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = CreditTest.rows(RateContract.contentUri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(92.5, c.getDouble(c.getColumnIndexOrThrow("Rate")), 0);
            assertEquals("USD", c.getString(c.getColumnIndexOrThrow("MyCurrency")));
        }
    }

    @Test
    public void theEditorsRefuseABlankShortNameAndAZeroRate() {
        MelveVelActivity home = home();
        BaseNavigationActivity list = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        add(list, CurrencyListFragment.class, R.id.fab);
        CurrencyEditorActivity currency = next(list, CurrencyEditorActivity.class);
        waitUntil(() -> currency.binding.currencyNameInput.getAdapter().getCount() > 0);
        pick(currency.binding.currencyNameInput, "USD");
        waitUntil(() -> "$".equals(currency.binding.shortNameInput.getText().toString()));
        // A short name of one space is refused with an error on that field, and nothing is saved,
        // so names still returns only RUB.
        currency.binding.shortNameInput.setText(" ");
        currency.binding.okButton.performClick();
        waitUntil(() -> currency.binding.shortNameInput.getError() != null);
        assertEquals("RUB", names());

        // USD is then added normally. The rate editor refuses a rate of 0 with a toast, and no
        // rate row is written.
        addUsd(list);
        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        add(hub, RateListFragment.class, R.id.fab);
        CyviNoActivity rate = next(hub, CyviNoActivity.class);
        rate.binding.rateInput.setText("0");
        rate.binding.btnOk.performClick();
        waitUntil(() -> rate.getString(2131887170).equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor c = CreditTest.rows(RateContract.contentUri)) {
            assertEquals(0, c.getCount());
        }
    }

    /** With USD added, the exchanges tab's add button: the hub it is on. */
    private static BaseNavigationActivity addExchange(MelveVelActivity home) {
        addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        add(hub, ExchangeListFragment.class, R.id.fabView);
        return hub;
    }

    @Test
    public void anExchangeIsAddedFromTheExchangesTab() {
        BaseNavigationActivity hub = addExchange(home());
        ExchangeEditor editor = next(hub, ExchangeEditor.class);
        ((EditText) editor.findViewById(R.id.exchangemoneyIn)).setText("100");
        ((EditText) editor.findViewById(R.id.exchangemoneyOut)).setText("9250");
        editor.findViewById(R.id.saveTransaction).performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = CreditTest.rows(ExchangeContract.contentUri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(9250, c.getDouble(c.getColumnIndexOrThrow("MoneyOut")), 0);
        }
    }

    /** The exchange editor turned while an exchange is typed keeps its date and account, and saves. */
    @Test
    public void anExchangeBeingTypedSurvivesTheScreenTurning() {
        BaseNavigationActivity hub = addExchange(home());
        Intent started;
        // Takes the intents the hub started until it reaches the exchange editor's. The editor is
        // then built from that intent so its controller can recreate it.
        do {
            started = shadowOf(hub).getNextStartedActivity();
        } while (!ExchangeEditor.class.getName().equals(started.getComponent().getClassName()));
        ActivityController<ExchangeEditor> screen = Robolectric.buildActivity(ExchangeEditor.class, started).setup();
        String date = ((EditText) screen.get().findViewById(R.id.exchangedate)).getText().toString();
        long account = ((Spinner) screen.get().findViewById(R.id.exchangespinnerAccount)).getSelectedItemId();
        ((EditText) screen.get().findViewById(R.id.exchangemoneyIn)).setText("100");
        ((EditText) screen.get().findViewById(R.id.exchangemoneyOut)).setText("9250");
        // recreate destroys and rebuilds the activity as a screen turn does. The date and account
        // captured before must match afterwards.
        screen.recreate();
        ExchangeEditor editor = screen.get();
        assertEquals(date, ((EditText) editor.findViewById(R.id.exchangedate)).getText().toString());
        assertEquals(account, ((Spinner) editor.findViewById(R.id.exchangespinnerAccount)).getSelectedItemId());
        editor.findViewById(R.id.saveTransaction).performClick();
        // The save ends the editor within the click itself, so finishing is asserted at once,
        // without waiting.
        assertTrue(editor.isFinishing());
        try (Cursor c = CreditTest.rows(ExchangeContract.contentUri)) {
            assertEquals(1, c.getCount());
        }
    }
}
