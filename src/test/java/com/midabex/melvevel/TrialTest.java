/*
 * Robolectric tests of the trial notice, steered by the static AppUtils.cachedStoreCode, which
 * each test sets before the app starts and the @After method sets back to -1. The first test
 * leaves the app through the Back confirmation and launches it again with the launcher intent. It
 * then checks the DemoMelvevel notice, a cancelled activation and the close path through
 * FinActivity. The second test back-dates the "ldir" preference, calls DemoMelvevel.demoLeft
 * directly and reads the static daysleft after each call.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.ActivateMelvevel;
import com.midabex.melvevel.ui.activity.DemoMelvevel;
import com.midabex.melvevel.ui.activity.FinActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import compat.AppUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J12, J09: a build sold with a trial (store code 2; this build's code 6 sells through the store instead) shows the
 * trial notice at start while no licence is activated; closing it goes through FinActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000, used to back-date the trial start.
     */
    private static final long DAY = 86_400_000L;

    @After
    public void backToThisBuildsStoreCode() {
        // cachedStoreCode is static and outlives a test in the same process, so without this reset
        // the 2 or 5 set by a test would reach later tests.
        AppUtils.cachedStoreCode = -1;
    }

    @Test
    public void anUnactivatedTrialBuildShowsTheDaysLeftAtStart() {
        AppUtils.cachedStoreCode = 2;
        MelveVelActivity home = home();
        // the user leaves the app (Back, "yes") and starts it again
        home.onBackPressed();
        // Back on the home asks to confirm leaving; the positive button is the "yes" that closes
        // the app.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramStart.idle();
        Application app = home.getApplication();
        // Started with the package's launch intent, as the launcher would start it, and driven
        // through create, start and resume by setup().
        home = Robolectric.buildActivity(MelveVelActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        DemoMelvevel demo = next(home, DemoMelvevel.class);
        // A fresh start with no days used leaves the whole trial, which is 30 days for store code
        // 2.
        assertEquals(30, DemoMelvevel.daysleft);
        assertEquals(demo.getString(R.string.demo_title_trial), ((TextView) demo.findViewById(R.id.demo_title)).getText().toString());
        assertTrue(((TextView) demo.findViewById(R.id.demo_2)).getText().toString()
                .endsWith(String.format(demo.getString(R.string.demo_beta), 30)));

        // activating from the notice: with no licence server answering, the notice stays
        ActivateMelvevel activate = click(demo, R.id.activate, ActivateMelvevel.class);
        // The cancelled ActivateMelvevel is fed back to demo as the result for the intent that
        // opened it.
        shadowOf(demo).receiveResult(activate.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(demo.isFinishing());

        FinActivity fin = click(demo, R.id.closedemo, FinActivity.class);
        assertTrue(demo.isFinishing());
        assertTrue(fin.isFinishing());
        // Closing the notice finishes both screens and grants no premium.
        assertFalse(((HBApp) home.getApplication()).isPremium());
    }

    @Test
    public void daysLeftCountFromTheEarliestStartAndEndAtThirty() {
        AppUtils.cachedStoreCode = 2;
        HBApp app = (HBApp) home().getApplication();
        long now = System.currentTimeMillis();
        // Trial start 10.5 days back; 20 days left are expected, so the half day is not counted
        // against the trial.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("ldir", now - 10 * DAY - DAY / 2).commit();
        DemoMelvevel.demoLeft(app);
        assertEquals(20, DemoMelvevel.daysleft);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("ldir", now - 30 * DAY).commit();
        DemoMelvevel.demoLeft(app);
        assertEquals(0, DemoMelvevel.daysleft);
        // The start is still 30 days back, yet 60 days remain, so store code 5's trial outlasts
        // code 2's on the same start.
        AppUtils.cachedStoreCode = 5;                                           // the longer trial
        DemoMelvevel.demoLeft(app);
        assertEquals(60, DemoMelvevel.daysleft);
    }
}
