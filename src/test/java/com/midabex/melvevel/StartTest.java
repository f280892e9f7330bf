package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import apiserver.ApiStandInServer;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01, J02, J56: HBApp starts, the schema scripts make the database, the launcher asks who is using the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void pointTheApiAtTheStandIn() throws Exception {
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", new ApiStandInServer().start());
        }
    }

    @Test
    public void launcherOpensTheHomeScreenAndAsksForTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HBApp);
        // the schema scripts made the tables the provider reads (a missing table would throw here)
        try (Cursor currencies = app.getContentResolver().query(CurrencyContract.contentUri, null, null, null, null)) {
            assertTrue(currencies.getColumnCount() > 0);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MelveVelActivity.class.getName(), launch.getComponent().getClassName());

        MelveVelActivity home = Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
        // no user is chosen at a fresh start (HBApp logs out), so the home screen hands over to the login
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
