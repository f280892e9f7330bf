package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.google.firebase.messaging.RemoteMessage;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.NotificationActivity;
import compat.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import java.time.Duration;

/** J15, J09: a push is shown unless push notices are off; a premium offer only after the store finds no purchase. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static int shown(Application app) {
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    private static void push(String text) {
        MessageReceiver receiver = Robolectric.buildService(MessageReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("text", text).build());
        idle();
    }

    @Test
    public void pushesAreShownUnlessTurnedOff() {
        Application app = home().getApplication();
        push("Budgets are here");
        assertEquals(1, shown(app));
        // with no Play Store the purchase check never answers OK: the premium offer is dropped
        push("Go premium: acmeapp:\\/\\/premium");
        assertEquals(1, shown(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(AppUtils.getNotificationChannel(app), false).commit();
        push("Budgets are here");
        assertEquals(1, shown(app));
    }

    @Test
    public void aNotificationTapRestartsTheApp() {
        Application app = home().getApplication();
        NotificationActivity tap = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(tap).getNextStartedActivity();
        assertEquals(MelveVelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, tap.isFinishing());
    }
}
