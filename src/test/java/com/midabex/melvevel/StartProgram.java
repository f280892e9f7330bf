/*
 * Builds one start intent from system properties, sets the activity up, drains the main looper,
 * then reports what appeared. It prints the activity's class, whether it is already finishing, the
 * first activity it started, every visible non-empty text, and the path of a PNG of its window. If
 * api.base.url is unset, it first starts a local API server and puts that server's address in the
 * property. The extras string is split on commas, and each pair at its first '=', so a value may
 * contain '=' but not ','.
 */
package com.midabex.melvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric as Android does: the Application from the manifest (HBApp), then the
 * launcher activity through its MAIN/LAUNCHER intent, or the screen given by -Dstart.activity (with -Dstart.action,
 * -Dstart.data and -Dstart.extras=key=value,...). Prints the visible texts and saves target/screen.png.
 * Run: mvn -B test -Dtest=StartProgram [-Dstart.activity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        // the app's own HTTP API: the stand-in server on this machine, unless an address is given
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", new apiserver.ApiStandInServer().start());
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the manifest's androidx.startup provider, which Android creates at process start: WorkManager, process lifecycle
        app.getContentResolver().acquireContentProviderClient("com.midabex.melvevel.androidx-startup").close();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        // An absent or empty start.activity means the launcher intent is used, and the manifest
        // then decides the class.
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // Without start.action, the intent uses ACTION_VIEW.
            intent = new Intent(System.getProperty("start.action", Intent.ACTION_VIEW)).setClassName(app, name);
            String data = System.getProperty("start.data", "");
            if (!data.isEmpty()) intent.setData(Uri.parse(data));
            // Splitting an empty string gives one empty entry, which the eq > 0 check skips; so is
            // a pair starting with '='. For 'id=5=6' the key is id and the value is 5=6.
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // In both branches the class comes from the intent's component. asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted to the main thread, so the texts and the started intent
        // below include its effects.
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = activity;
        // Only the first started intent is printed. The texts and the screenshot still come from
        // this activity, not from the one it hands over to.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (next != null) System.out.println("It starts: " + next);
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // A view that has not been laid out has width or height 0, and createBitmap rejects a zero
        // size, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Returns at the first view that is not VISIBLE, so a hidden or gone group skips its whole
     * subtree. Text views with empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
