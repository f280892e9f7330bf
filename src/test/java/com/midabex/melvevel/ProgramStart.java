package com.midabex.melvevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import apiserver.ApiStandInServer;
import java.util.function.BooleanSupplier;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.Wizzard1;
import com.midabex.melvevel.ui.activity.Wizzard2;
import com.midabex.melvevel.ui.activity.Wizzard3;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.wizzard.WizzardSkip;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the program as Android does (HBApp, then the launcher) and follows the screens it opens. */
final class ProgramStart {
    private ProgramStart() {
    }

    /** The app's own HTTP API answers from the stand-in server on this machine. */
    static void pointTheApiAtTheStandIn() {
        if (System.getProperty("api.base.url") == null) {
            try {
                System.setProperty("api.base.url", new ApiStandInServer().start());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The launcher; at the first start it goes through the login to the wizard, skips it, and comes back logged in. */
    static MelveVelActivity home() {
        pointTheApiAtTheStandIn();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's androidx.startup provider at process start (it starts WorkManager and the
        // process lifecycle, whose ON_STOP HBApp watches); Robolectric only on first use
        app.getContentResolver().acquireContentProviderClient("com.midabex.melvevel.androidx-startup").close();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MelveVelActivity home = Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
        idle();
        if (((HBApp) app).getCurrentUser() == null) {
            // first start: the home screen asks for a currency (Wizzard3); the user steps back to the intro and skips
            Wizzard3 currencyStep = next(home, Wizzard3.class);
            Wizzard2 userStep = click(currencyStep, R.id.prev, Wizzard2.class);
            Wizzard1 intro = click(userStep, R.id.prev, Wizzard1.class);
            click(intro, R.id.skip, WizzardSkip.class);
            shadowOf(home).clearNextStartedActivities();
            home = Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
            idle();
        }
        return home;
    }

    /**
     * Builds and shows the {@code type} screen that {@code from} started. Robolectric keeps one queue of started
     * activities for the whole app: screens started before it that are not a {@code type} are passed over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, from.getClass().getSimpleName() + " started no " + type.getSimpleName());
        Intent intent = found[0];
        T shown = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return shown;
    }

    /** Clicks the view {@code id} of {@code screen} and shows the {@code type} screen it starts. */
    static <T extends Activity> T click(Activity screen, int id, Class<T> type) {
        screen.findViewById(id).performClick();
        return next(screen, type);
    }

    /** Runs the main looper until {@code done} holds (the screens load on background threads), ten seconds at most. */
    static void waitUntil(BooleanSupplier done) {
        waitUntil(done, "timed out");
    }

    static void waitUntil(BooleanSupplier done, String failure) {
        idle();
        long end = System.currentTimeMillis() + 30_000;   // a busy machine runs the app's threads slowly
        while (!done.getAsBoolean()) {
            assertTrue(failure, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    /**
     * Saves the settings' pending changes now and waits for a save that has begun already: SettingsCache saves them a
     * second after the last one, on a background thread, and each save marks the database changed.
     */
    static void saveSettings() {
        SettingsCache settings = SettingsCache.Companion.getInstance();
        settings.forceExecutePendingChanges();
        FreshSettingsPerTest.endSave(settings);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
