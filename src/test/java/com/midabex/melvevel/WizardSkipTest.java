/*
 * Checks that the first-run wizard's skip screen seeds the users and currency tables. Launching
 * WizzardSkip on empty tables leaves one row in each, and launching it again still leaves one, so
 * a second skip adds no duplicates.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import com.midabex.newhomebuh.presentation.wizzard.WizzardSkip;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J06: skipping the first-run wizard seeds one user and one currency, once. */
@RunWith(RobolectricTestRunner.class)
public class WizardSkipTest {
    /**
     * Rows in the whole table at uri, with no projection or filter; try-with-resources closes the
     * cursor.
     */
    private static int count(Uri uri) {
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void skipSeedsTheDefaultsOnlyWhenTheTablesAreEmpty() {
        // Each Robolectric test gets a fresh application, so the users table starts empty here.
        assertEquals(0, count(UsersContract.CONTENT_URI));
        Robolectric.buildActivity(WizzardSkip.class).setup();
        assertEquals(1, count(UsersContract.CONTENT_URI));
        assertEquals(1, count(CurrencyContract2.CONTENT_URI));

        Robolectric.buildActivity(WizzardSkip.class).setup();
        assertEquals(1, count(UsersContract.CONTENT_URI));
        assertEquals(1, count(CurrencyContract2.CONTENT_URI));
    }
}
