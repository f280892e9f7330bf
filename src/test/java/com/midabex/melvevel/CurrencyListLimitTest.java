package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

/** J40: the currency list counts its currencies; a free user with two sees the premium footer, and add opens it. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyListLimitTest {
    @Test
    public void aSecondCurrencyShowsThePremiumFooterAndStopsTheNextAdd() {
        MelveVelActivity home = home();
        BaseNavigationActivity first = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        CurrencyListFragment one = (CurrencyListFragment) first.getFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> one.getListAdapter().getCount() == 1);
        assertEquals(View.GONE, one.premiumFooter.getVisibility());
        CurrencyTest.addUsd(first);

        BaseNavigationActivity hub = click(home, R.id.tile_currency, BaseNavigationActivity.class);
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        CurrencyListFragment list = (CurrencyListFragment) hub.getFragmentManager()
                .findFragmentByTag(AccountTabsFragment.makeFragmentTag(R.id.pager, 2));
        waitUntil(() -> list.getListAdapter().getCount() == 2);
        assertEquals(hub.getString(R.string.currency_footer) + " 2",
                ((TextView) list.contentView.findViewById(R.id.cur_title)).getText().toString());
        assertEquals(View.VISIBLE, list.premiumFooter.getVisibility());
        CurrencyTest.add(hub, CurrencyListFragment.class, R.id.fab);
        next(hub, PremiumActivity.class);
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
