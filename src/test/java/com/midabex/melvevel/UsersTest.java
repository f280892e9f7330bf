package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import app.ui.widget.ContainsFilterAdapter;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.melvevel.ui.activity.UserEditor;
import com.midabex.melvevel.ui.activity.UsersList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J04, J05: from the home's user button, add a profile with a password and log in as it. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    private static LoginActivity chooseUser(MelveVelActivity home, String name, String password) {
        LoginActivity login = click(home, R.id.home_user, LoginActivity.class);
        AutoCompleteTextView users = login.findViewById(R.id.selectUser);
        ContainsFilterAdapter list = (ContainsFilterAdapter) users.getAdapter();
        list.getView(list.getItems().indexOf(name), null, users.getRootView().findViewById(android.R.id.content)).performClick();
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.loginNow).performClick();
        return login;
    }

    @Test
    public void addAProfileWithAPasswordAndLogInAsIt() {
        MelveVelActivity home = home();
        HBApp app = (HBApp) home.getApplication();
        String firstUser = app.getCurrentUser();
        LoginActivity login = click(home, R.id.home_user, LoginActivity.class);

        // unpaid, the premium footer keeps it to one profile: adding opens the premium screen
        UsersList users = click(login, R.id.btnUsersList, UsersList.class);
        users.findViewById(R.id.fab).performClick();
        next(users, PremiumActivity.class);

        app._isPremium = true;     // a second profile is premium-only
        users = click(login, R.id.btnUsersList, UsersList.class);
        UserEditor editor = click(users, R.id.fab, UserEditor.class);
        ((EditText) editor.findViewById(R.id.user_name)).setText("Anna");
        ((EditText) editor.findViewById(R.id.user_password)).setText("secret");
        editor.findViewById(R.id.user_save).performClick();
        assertTrue(editor.isFinishing());

        LoginActivity wrong = chooseUser(home, "Anna", "guess");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(firstUser, app.getCurrentUser());
        assertTrue(!wrong.isFinishing());

        LoginActivity right = chooseUser(home, "Anna", "secret");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        try (Cursor anna = app.getContentResolver().query(UsersContract.contentUri, new String[]{"_id", "LastUser", "PassExists"},
                "Name = ?", new String[]{"Anna"}, null)) {
            assertTrue(anna.moveToFirst());
            assertEquals(anna.getString(0), app.getCurrentUser());
            assertEquals(1, anna.getInt(1));
            assertEquals(1, anna.getInt(2));
        }
    }
}
