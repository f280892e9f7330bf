/*
 * Checks the rating prompt. The review screen's rate button opens the store page and records the
 * vote. A fresh start of the home screen opens the review screen only on some days after the
 * install date. startAsksForARating rewrites the install date in default preferences, launches
 * home as the launcher would, and scans every activity it started. Preferences persist across
 * calls within one test, so the day sequence runs as one install's history.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.ReviewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: the home menu asks for a rating; the home screen asks by itself 3, 6 and 9 days after installation. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * One day in milliseconds, the unit of the stored install date.
     */
    private static final long DAY = 86_400_000L;

    @Test
    public void rateOpensTheStorePageAndStopsThePrompts() {
        MelveVelActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_review);
        ReviewActivity review = next(home, ReviewActivity.class);
        review.findViewById(R.id.review_rate).performClick();
        Intent store = shadowOf(review).getNextStartedActivity();
        assertEquals("market://details?id=" + review.getPackageName(), store.getDataString());
        assertTrue(review.isFinishing());
        // The vote is kept in default preferences under gplayVote.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(review).getBoolean("gplayVote", false));
    }

    private static boolean startAsksForARating(Application app, long daysSinceInstall) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Subtracting another half day puts the install time mid-day, away from a day boundary: a
        // value of 3 means 3.5 days ago.
        prefs.edit().putLong("instDate", System.currentTimeMillis() - daysSinceInstall * DAY - DAY / 2).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MelveVelActivity home = Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
        boolean asked = false;
        // Drains every started intent; implicit ones without a component are skipped by the null
        // check.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            asked |= started.getComponent() != null && ReviewActivity.class.getName().equals(started.getComponent().getClassName());
        }
        return asked;
    }

    @Test
    public void promptsComeOnTheThirdSixthAndNinthDayUntilRated() {
        Application app = home().getApplication();
        assertFalse(startAsksForARating(app, 2));
        assertTrue(startAsksForARating(app, 3));
        assertFalse(startAsksForARating(app, 5));      // the second prompt waits for day 6
        assertTrue(startAsksForARating(app, 6));
        assertFalse(startAsksForARating(app, 8));
        assertTrue(startAsksForARating(app, 9));
        assertFalse(startAsksForARating(app, 12));     // three prompts at most
        // Marks the app as rated before the last start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("gplayVote1").putBoolean("gplayVote", true).commit();
        assertFalse(startAsksForARating(app, 20));     // rated: never again
    }
}
