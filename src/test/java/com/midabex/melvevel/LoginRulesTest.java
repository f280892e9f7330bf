package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import compat.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01, J04: HBApp.Login takes the last user at once when it has no password; a password needs the login or the PIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private final HBApp app = (HBApp) RuntimeEnvironment.getApplication();

    private String addUser(String name, String password) {
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("Password", password);
        cv.put("PassExists", password == null ? 0 : 1);
        // adding a user makes it the last user (the one Login picks)
        return app.getContentResolver().insert(UsersContract.CONTENT_URI, cv).getLastPathSegment();
    }

    @Test
    public void aPasswordIsAskedUnlessThePinLockGuardsTheApp() {
        assertFalse("no user yet", app.Login());
        String ann = addUser("Ann", "secret");
        app.logout(false);
        assertFalse(app.Login());
        assertNull(app.getCurrentUser());

        AppLock lock = LockManager.getInstance().getAppLock();
        lock.setPasscode("1234");
        assertTrue(AppUtils.isPinEnabled());
        assertTrue(app.Login());
        assertEquals(ann, app.getCurrentUser());

        lock.setPasscode(null);
        String bob = addUser("Bob", null);
        app.logout(false);
        assertTrue(app.Login());
        assertEquals(bob, app.getCurrentUser());
        // switching users (logout with reset) no longer logs the last one in by itself
        app.logout(true);
        assertFalse(app.Login());
    }
}
