/*
 * Drives the app's first start end to end: it launches the home screen from the package's launcher
 * intent and walks the wizard back to the user step. It goes through the user editor and the
 * currency editor, then checks the provider's tables and the app's current user, and finally
 * reopens the home screen. Each screen is reached by reading the intent its predecessor started
 * and building that activity, so every click must come before the step or next call that picks up
 * its intent. The wizard steps are held as controllers so the test can pause and resume them after
 * an editor saves.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import app.ui.widget.ContainsFilterAdapter;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.UserEditor;
import com.midabex.melvevel.ui.activity.Wizzard2;
import com.midabex.melvevel.ui.activity.Wizzard3;
import com.midabex.melvevel.ui.activity.Wizzard4;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J06: at the first start the wizard adds the first user and the first currency, and the home screen opens as that user. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunWizardTest {
    /** Like ProgramStart.next, but keeps the screen's controller: the wizard's steps re-read the tables when they resume. */
    private static <T extends Activity> ActivityController<T> step(Activity from, Class<T> type) {
        // Idling first lets the click's queued work run, so its startActivity is recorded before
        // the started intents are read.
        idle();
        Intent intent;
        // Skips any other activities that the previous screen started in between and stops at the
        // first intent whose component is the wanted class; if the queue runs out first, the null
        // intent fails the assertion, which is named after the expected screen.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // setup runs the new activity through create, start and resume, and the returned
        // controller lets the caller pause and resume it later.
        ActivityController<T> shown = Robolectric.buildActivity(type, intent).setup();
        // A second idle lets work posted during setup finish before the caller inspects the
        // screen.
        idle();
        return shown;
    }

    @Test
    public void theWizardAddsTheFirstUserAndCurrency() {
        ProgramStart.pointTheApiAtTheStandIn();
        Application app = RuntimeEnvironment.getApplication();
        // The package's launcher intent, so the home screen starts the way the system would start
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only the activity is kept here: the home screen is never paused or resumed, so its
        // controller isn't needed.
        MelveVelActivity first = Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
        // the home screen opens the wizard at its currency step; the user steps back to the user step
        Wizzard3 opened = next(first, Wizzard3.class);
        opened.findViewById(R.id.prev).performClick();
        // step rather than next, because this wizard step has to be paused and resumed after the
        // editor saves.
        ActivityController<Wizzard2> userStep = step(opened, Wizzard2.class);
        userStep.get().findViewById(R.id.next).performClick();             // no user yet: the user editor opens
        UserEditor editor = next(userStep.get(), UserEditor.class);
        ((EditText) editor.findViewById(R.id.user_name)).setText("Olga");
        editor.findViewById(R.id.user_save).performClick();
        // The resume is where the step re-reads the users table and sees the saved user; without
        // it, no Wizzard3 intent is started and the step call below fails.
        userStep.pause().resume();                                          // back on the step, it goes on by itself

        ActivityController<Wizzard3> currencyStep = step(userStep.get(), Wizzard3.class);
        currencyStep.get().findViewById(R.id.next).performClick();         // no currency yet: the currency editor opens
        CurrencyEditorActivity currency = next(currencyStep.get(), CurrencyEditorActivity.class);
        AutoCompleteTextView names = currency.findViewById(R.id.currencyNameInput);
        // The currency name suggestions fill in asynchronously, so the test waits until the
        // adapter holds at least one entry before picking the first.
        waitUntil(() -> names.getAdapter().getCount() > 0);
        ((ContainsFilterAdapter) names.getAdapter()).getView(0, null, names.getRootView().findViewById(android.R.id.content)).performClick();
        // Picking a suggestion fills the short name later, so the save waits until that field is
        // non-empty.
        waitUntil(() -> ((EditText) currency.findViewById(R.id.shortNameInput)).length() > 0);
        ((CheckBox) currency.findViewById(R.id.defaultCheckBox)).setChecked(true);
        currency.findViewById(R.id.okButton).performClick();
        // The editor finishing shows that the save went through; only then is the currency step
        // resumed to re-read its table.
        waitUntil(currency::isFinishing);
        // As with the user step, the resume lets the step see the new currency, so its next button
        // advances instead of opening the editor again.
        currencyStep.pause().resume();
        currencyStep.get().findViewById(R.id.next).performClick();
        Wizzard4 last = next(currencyStep.get(), Wizzard4.class);
        last.findViewById(R.id.next).performClick();
        // Pressing next on the last step closes the wizard.
        assertTrue(last.isFinishing());

        // The projection puts _id at index 0 and Name at index 1, which the getString calls below
        // rely on.
        try (Cursor users = app.getContentResolver().query(UsersContract.contentUri, new String[]{"_id", "Name"}, null, null, null);
             Cursor currencies = app.getContentResolver().query(CurrencyContract2.contentUri, null, null, null, null)) {
            assertEquals(1, users.getCount());
            assertTrue(users.moveToFirst());
            assertEquals("Olga", users.getString(1));
            // The app's current user is the new row's id, compared as text.
            assertEquals(users.getString(0), ((HBApp) app).getCurrentUser());
            assertEquals(1, currencies.getCount());
        }
        // A fresh home screen built from the same launch intent, now that a user and a currency
        // exist.
        MelveVelActivity home = Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
        idle();
        assertEquals("Olga", home.titleBar.getText().toString());          // the action bar names the user
    }
}
