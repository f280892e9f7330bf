/*
 * Robolectric tests of user profiles, driven through the screens themselves: LoginActivity opened
 * from the home's user button, UsersList, UserEditor and the password, reminder and confirmation
 * dialogs. addAnna creates the password-protected profile "Anna" that every test builds on,
 * switching the app to premium on the way because a second profile is refused without it. choose
 * picks a profile in the login screen's drop-down, and answer fills in and confirms the newest
 * dialog. row and longPress find a profile's row in the users list and act on it. Results are read
 * from finishing state, result codes, dialog messages and the users table through
 * UsersContract.contentUri.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import app.ui.widget.ContainsFilterAdapter;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.melvevel.ui.activity.UserEditor;
import com.midabex.melvevel.ui.activity.UsersList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J04, J05: from the home's user button, add a profile with a password and log in as it; rename and delete one from the users list; the profile logged in last opens at the next start. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /** Adds "Anna" (password "secret", reminder "Pet?" / "Rex") through the users list; a second profile is premium-only. */
    private static UsersList addAnna(MelveVelActivity home) {
        // The login screen opened here is used again below to reopen the users list.
        LoginActivity login = click(home, R.id.home_user, LoginActivity.class);
        UsersList users = click(login, R.id.btnUsersList, UsersList.class);
        users.findViewById(R.id.fab).performClick();
        next(users, PremiumActivity.class);                 // unpaid: one profile only
        ((HBApp) home.getApplication())._isPremium = true;
        // Reopened after premium is switched on, so the add button now leads to the editor instead
        // of PremiumActivity.
        users = click(login, R.id.btnUsersList, UsersList.class);
        UserEditor editor = click(users, R.id.fab, UserEditor.class);
        ((EditText) editor.findViewById(R.id.user_name)).setText("Anna");
        ((EditText) editor.findViewById(R.id.user_password)).setText("secret");
        ((EditText) editor.findViewById(R.id.user_question)).setText("Pet?");
        ((EditText) editor.findViewById(R.id.user_answer)).setText("Rex");
        editor.findViewById(R.id.user_save).performClick();
        assertTrue(editor.isFinishing());
        // A newly opened list is returned so that its rows are read after the save.
        return click(login, R.id.btnUsersList, UsersList.class);
    }

    private static LoginActivity chooseAnna(MelveVelActivity home, String password) {
        return choose(home, "Anna", password);
    }

    private static LoginActivity choose(MelveVelActivity home, String name, String password) {
        LoginActivity login = click(home, R.id.home_user, LoginActivity.class);
        AutoCompleteTextView users = login.findViewById(R.id.selectUser);
        ContainsFilterAdapter list = (ContainsFilterAdapter) users.getAdapter();
        // The row view for the wanted name is built from the adapter and clicked to select that
        // profile. The name must be one of the adapter's items, since indexOf otherwise gives -1
        // and there is no such row.
        list.getView(list.getItems().indexOf(name), null, login.findViewById(android.R.id.content)).performClick();
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        return login;
    }

    /** Types into the latest dialog's field and presses its positive button; returns the message shown next. */
    private static String answer(int field, String text) {
        // Takes the newest alert dialog, so this must be called right after the action that opened
        // the dialog to be answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After idle() the newest dialog is the reply to the answer, so its message is returned,
        // not the answered dialog's.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void addAProfileWithAPasswordAndLogInAsIt() {
        MelveVelActivity home = home();
        HBApp app = (HBApp) home.getApplication();
        String firstUser = app.getCurrentUser();
        addAnna(home);

        LoginActivity wrong = chooseAnna(home, "guess");
        wrong.findViewById(R.id.loginNow).performClick();
        // A wrong password gives the wrong_pass message, keeps the earlier profile current and
        // leaves the login screen open.
        assertEquals(app.getString(R.string.wrong_pass), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(firstUser, app.getCurrentUser());
        assertFalse(wrong.isFinishing());

        LoginActivity right = chooseAnna(home, "secret");
        right.findViewById(R.id.loginNow).performClick();
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        // Anna's row is read straight from the provider. The current user is her _id as text, and
        // LastUser and PassExists are both 1 after this login.
        try (Cursor anna = app.getContentResolver().query(UsersContract.contentUri, new String[]{"_id", "LastUser", "PassExists"},
                "Name = ?", new String[]{"Anna"}, null)) {
            assertTrue(anna.moveToFirst());
            assertEquals(anna.getString(0), app.getCurrentUser());
            assertEquals(1, anna.getInt(1));
            assertEquals(1, anna.getInt(2));
        }
    }

    @Test
    public void aProtectedProfileOpensOnlyWithItsPasswordAndTheReminderTellsIt() {
        MelveVelActivity home = home();
        UsersList users = addAnna(home);
        ListView list = users.getListView();
        // The loop below finds Anna's position by the Name column; it has no bound, so it relies
        // on addAnna having put her in the list.
        int anna = 0;
        while (!"Anna".equals(((Cursor) list.getItemAtPosition(anna)).getString(((Cursor) list.getItemAtPosition(anna)).getColumnIndex("Name")))) anna++;
        // Tapping a protected row first asks for its password in a dialog.
        shadowOf(list).performItemClick(anna);
        assertEquals(users.getString(R.string.err_bad_password), answer(R.id.password, "guess"));
        // Second tap: with the right password the editor opens on Anna and is kept for the
        // deletion at the end.
        shadowOf(list).performItemClick(anna);
        answer(R.id.password, "secret");
        UserEditor edit = next(users, UserEditor.class);
        assertEquals("Anna", ((EditText) edit.findViewById(R.id.user_name)).getText().toString());

        LoginActivity login = chooseAnna(home, "");
        // The reminder asks Anna's question. A wrong answer gives wrong_answer, and the right one,
        // "Rex", shows the password after password_is.
        login.findViewById(R.id.remind).performClick();
        assertEquals(login.getString(R.string.wrong_answer), answer(R.id.answer_input, "Max"));
        login.findViewById(R.id.remind).performClick();
        assertEquals(login.getString(R.string.password_is) + " secret", answer(R.id.answer_input, "Rex"));

        // the opened profile is deleted from its editor's menu
        RoboMenu menu = new RoboMenu(edit);
        // onCreateOptionsMenu is called by hand to fill a RoboMenu, whose first item is then
        // clicked and confirmed.
        edit.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        try (Cursor left = edit.getContentResolver().query(UsersContract.contentUri, null, "Name = ?", new String[]{"Anna"}, null)) {
            assertEquals(0, left.getCount());
        }
    }

    /**
     * Position of the first row whose Name equals name, or -1 when there is none; unlike the loop
     * in the earlier test, it stops at the adapter's count.
     */
    private static int row(UsersList users, String name) {
        ListView list = users.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getItemAtPosition(i);
            if (name.equals(c.getString(c.getColumnIndex("Name")))) return i;
        }
        return -1;
    }

    /** Long-presses the user's row, picks the menu entry and gives the password. */
    private static void longPress(UsersList users, String name, int entry) {
        ListView list = users.getListView();
        // populateItems lays out the rows so getChildAt can reach them. getChildAt counts from the
        // first visible row, so the index from row() fits only while the list is not scrolled.
        shadowOf(list).populateItems();
        list.getChildAt(row(users, name)).performLongClick();
        // The long press opens a menu dialog, and entry picks its item. A password dialog follows
        // and is given "secret".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.password)).setText("secret");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aLongPressedProfileIsRenamedAndThenDeletedBehindItsPassword() {
        UsersList users = addAnna(home());
        int count = users.getListAdapter().getCount();
        longPress(users, "Anna", 0);                    // edit
        UserEditor edit = next(users, UserEditor.class);
        ((EditText) edit.findViewById(R.id.user_name)).setText("Anne");
        edit.findViewById(R.id.user_save).performClick();
        idle();
        assertEquals(-1, row(users, "Anna"));           // the list shows the new name
        assertTrue(row(users, "Anne") >= 0);

        longPress(users, "Anne", 1);                    // delete, confirmed
        // After the password, deleting asks for a confirmation, and its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(count - 1, users.getListAdapter().getCount());
        assertEquals(-1, row(users, "Anne"));
        try (Cursor left = users.getContentResolver().query(UsersContract.contentUri, null, "Name = ?", new String[]{"Anne"}, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void theProfileLoggedInLastIsTheOneTheNextStartOpens() {
        MelveVelActivity home = home();
        HBApp app = (HBApp) home.getApplication();
        String first = app.getCurrentUser();
        addAnna(home);                                  // Anna, added last, is the last user
        // The default profile is chosen by its default name, with no password.
        LoginActivity back = choose(home, app.getString(R.string.nameDefault), "");
        ((CompoundButton) back.findViewById(R.id.auto)).setChecked(true);    // no password: log in by itself
        back.findViewById(R.id.loginNow).performClick();
        assertTrue(back.isFinishing());
        app.logout(false);                              // the next start
        // Login() succeeds without a screen and opens the default profile, logged in last, not
        // Anna, who was added last.
        assertTrue(app.Login());
        assertEquals(first, app.getCurrentUser());
    }
}
