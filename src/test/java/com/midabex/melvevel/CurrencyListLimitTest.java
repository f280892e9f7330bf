/*
 * Tests how the currency list reacts to its count. With one currency the list is the hub's only
 * fragment and its premium footer is hidden. With two, the hub shows tabs, the currencies tab
 * titles itself with the count and shows the footer, and its add button starts PremiumActivity
 * instead of an editor. currenciesTab moves the pager to page 2 and finds the fragment by the tag
 * that AccountTabsFragment builds for that pager position.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.melvevel.ui.CurrencyListFragment;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * J40: the currency list counts its currencies; a free user with two sees the premium footer, and add opens it; a
 * long-pressed currency is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyListLimitTest {
    /** The hub's currencies tab, once it lists the two currencies. */
    private static CurrencyListFragment currenciesTab(BaseNavigationActivity hub) {
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        CurrencyListFragment list = (CurrencyListFragment) hub.getFragmentManager()
                .findFragmentByTag(AccountTabsFragment.makeFragmentTag(R.id.pager, 2));
        waitUntil(() -> list.getListAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void aSecondCurrencyShowsThePremiumFooterAndStopsTheNextAdd() {
        MelveVelActivity home = home();
        BaseNavigationActivity first = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        // With one currency there are no tabs, so the list sits in the container view.
        CurrencyListFragment one = (CurrencyListFragment) first.getFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> one.getListAdapter().getCount() == 1);
        assertEquals(View.GONE, one.premiumFooter.getVisibility());
        CurrencyTest.addUsd(first);

        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        CurrencyListFragment list = currenciesTab(hub);
        // The title is the currency_footer string, a space and the count, here "2".
        assertEquals(hub.getString(R.string.currency_footer) + " 2",
                ((TextView) list.contentView.findViewById(R.id.cur_title)).getText().toString());
        assertEquals(View.VISIBLE, list.premiumFooter.getVisibility());
        CurrencyTest.add(hub, CurrencyListFragment.class, R.id.fab);
        next(hub, PremiumActivity.class);
        // No activity follows PremiumActivity, so the add did not also open the currency editor.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    /** The long-press menu deletes a currency after a question that names it. */
    @Test
    public void aLongPressedCurrencyIsDeletedAfterAQuestionNamingIt() {
        MelveVelActivity home = home();
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        CurrencyListFragment list = currenciesTab(hub);
        int usd = 0;
        while (!"USD".equals(((Cursor) list.getListAdapter().getItem(usd)).getString(2))) usd++;
        // populateItems lays out the ListView so getChildAt returns the row. The long press opens
        // a menu, whose item 1 leads to the delete question.
        shadowOf(list.getListView()).populateItems();
        list.getListView().getChildAt(usd).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hub.getString(R.string.confirm_delete, "USD"), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only RUB is left after the deletion.
        assertEquals("RUB", CurrencyTest.names());
    }
}
