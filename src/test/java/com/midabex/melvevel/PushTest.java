/*
 * Sends pushes to the message service and counts what the shadow notification manager posted. push
 * builds the service, hands it a message whose data carries "text", and idles the main looper so
 * posting finishes; shown and texts read the posted count and their texts. The settings test
 * answers the first-start prompts with shownAlert and delivers the system's permission answers
 * with answer. It then toggles the push preference and checks that only the push sent while it was
 * on was posted. The last test checks that a notification tap starts the home screen.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.Manifest;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.NotificationActivity;
import compat.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J15, J09: a push is shown unless push notices are off (settings switch, refused at the prompt); a premium offer only after the store finds no purchase. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Number of notifications currently posted through the shadowed NotificationManager.
     */
    private static int shown(Application app) {
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    /**
     * The EXTRA_TEXT of each posted notification; String.valueOf turns an absent text into "null".
     */
    private static List<String> texts(Application app) {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return texts;
    }

    private static void push(String text) {
        // Built with create only, so the service's onCreate has run before the message is handed
        // over.
        MessageReceiver receiver = Robolectric.buildService(MessageReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("text", text).build());
        // Idles so work the service posted to the main looper runs before callers count
        // notifications.
        idle();
    }

    @Test
    public void aPushIsShownAndAPremiumOfferDropped() {
        Application app = home().getApplication();
        push("Budgets are here");
        assertEquals(1, shown(app));
        // with no Play Store the purchase check never answers OK: the premium offer is dropped
        push("Go premium: acmeapp:\\/\\/premium");
        assertEquals(1, shown(app));
    }

    private static AlertDialog shownAlert() {
        AlertDialog shown = null;
        // The last dialog in the shown list that is still showing and is an AlertDialog wins; null
        // when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d instanceof AlertDialog) shown = (AlertDialog) d;
        return shown;
    }

    /** The system's answer to the notification permission request {@code screen} made. */
    private static void answer(Activity screen, int result) {
        // Fails unless the screen's last permission request used code 1234, the code the result is
        // then delivered with.
        assertEquals(1234, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(1234, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{result});
        idle();
    }

    @Test
    public void pushesFollowTheSettingsSwitch() {
        MelveVelActivity home = home();
        Application app = home.getApplication();
        // at the first start: no PIN, no SMS reading; notices are refused at the system's prompt, so pushes are off
        shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog smsAsk = shownAlert();
        smsAsk.cancel();
        idle();
        // The notification permission request belongs to the activity that owns the SMS dialog, so
        // the denial is delivered there.
        answer(smsAsk.getOwnerActivity(), PackageManager.PERMISSION_DENIED);
        // Sent while notices are refused, so it must not be posted; the final text check proves
        // it.
        push("Budgets are here");

        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity screen = ProgramStart.next(home, SettingsActivity.class);
        // The preference is looked up by the app's notification channel id.
        CheckBoxPreference pushes = ((PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container)).findPreference(AppUtils.getNotificationChannel(app));
        assertFalse(pushes.isChecked());
        pushes.performClick(); // on: the system asks again, now notices are allowed
        // The permission is granted in the shadow first, so any check the settings screen makes
        // while handling the result sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertTrue(pushes.isChecked());
        push("Reports are here");
        pushes.performClick(); // off
        assertFalse(pushes.isChecked());
        // Sent after the switch is turned off, so it must not be posted either.
        push("Plans are here");
        // Of the three pushes, only the one sent while the switch was on was posted.
        assertEquals("[Reports are here]", texts(app).toString());
    }

    @Test
    public void aNotificationTapRestartsTheApp() {
        Application app = home().getApplication();
        NotificationActivity tap = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup().get();
        // Advances the main looper by 100 ms so work the tap screen scheduled within that time
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(tap).getNextStartedActivity();
        assertEquals(MelveVelActivity.class.getName(), started.getComponent().getClassName());
        // The tap screen finishes itself after starting the home screen.
        assertEquals(true, tap.isFinishing());
    }
}
