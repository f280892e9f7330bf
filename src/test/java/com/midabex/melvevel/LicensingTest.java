/*
 * Covers the about, premium and activation screens with neither a store nor a licence server. Each
 * press on an activation screen reads the message of the latest alert dialog. After the premium
 * page and each activation attempt, assertUnpaid checks that the app is neither premium nor
 * premium forever, and that the "is premium" flag in the default shared preferences is false.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.AboutMelvevelActivity;
import com.midabex.melvevel.ui.activity.ActivateMelvevel;
import com.midabex.melvevel.ui.activity.ActivateOfflineMelvevel;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10, J11, J13: the about screen offers premium and activation; with no store and no licence server both stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LicensingTest {
    /**
     * Clicks the button, idles until the dialog is up, then returns the latest alert dialog's
     * message text.
     */
    private static String pressAndRead(android.app.Activity screen, int button) {
        screen.findViewById(button).performClick();
        ProgramStart.idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void assertUnpaid(HBApp app) {
        assertFalse(app.isPremium() || app.isPremiumForever());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is premium", false));
    }

    @Test
    public void aboutOffersPremiumAndActivationThatStayUnpaid() {
        MelveVelActivity home = home();
        HBApp app = (HBApp) home.getApplication();
        shadowOf(home).clickMenuItem(R.id.menu_about);
        AboutMelvevelActivity about = next(home, AboutMelvevelActivity.class);
        // The version label starts with the App_Version text.
        assertTrue(((TextView) about.findViewById(R.id.ver)).getText().toString().startsWith(about.getString(R.string.App_Version)));
        assertEquals(View.VISIBLE, about.findViewById(R.id.premium).getVisibility());

        PremiumActivity premium = click(about, R.id.premium, PremiumActivity.class);
        // The progress bar hides once the price page has loaded.
        waitUntil(() -> premium.findViewById(R.id.pb_price).getVisibility() == View.GONE);   // price page, then the store
        assertUnpaid(app);

        ActivateMelvevel activate = click(about, R.id.activate, ActivateMelvevel.class);
        // With nothing typed, activation answers with s_string.
        assertEquals(app.getString(R.string.s_string), pressAndRead(activate, R.id.bActivate));
        EditText code = activate.findViewById(R.id.eCode);
        code.setText("1234567890");
        // Ten digits come back in groups of five, each followed by a dash.
        assertEquals("12345-67890-", code.getText().toString());   // regrouped as a key
        // A code but no email gives e_string.
        assertEquals(app.getString(R.string.e_string), pressAndRead(activate, R.id.bActivate));
        ((EditText) activate.findViewById(R.id.eEmail)).setText("user@mail.example");
        // The permission and the device id let the form pass its local checks, so the last answer
        // is the connection message.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");  // as a device has
        assertEquals(app.getString(R.string.connection), pressAndRead(activate, R.id.bActivate));
        assertUnpaid(app);

        // the offline activation screen (no screen of the tree opens it) refuses a made-up key
        ActivateOfflineMelvevel offline = Robolectric.buildActivity(ActivateOfflineMelvevel.class,
                new Intent(home, ActivateOfflineMelvevel.class)).setup().get();
        ((EditText) offline.findViewById(R.id.barCode)).setText("ABCDE-FGHIJ-KLMNO");
        // The offline screen answers a made-up key with key_not_ok and leaves the app unpaid.
        assertEquals(app.getString(R.string.key_not_ok), pressAndRead(offline, R.id.scan));
        assertUnpaid(app);
    }
}
