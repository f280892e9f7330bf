/*
 * Login screen that lists the users from the users content provider in a filterable dropdown,
 * shows or hides the password field for the chosen user, checks the typed password, records the
 * last user and auto-login flag, and finishes with the chosen user id. When no user rows exist,
 * onCreate either restores a database from a backup folder or starts the setup wizard; restoring
 * may first wait for a storage permission answer under request code 200. Setting autoLogin makes
 * getUsers, run on every resume, press login by itself when exactly one user exists. Dialog id 8
 * reveals the password after a correct remind answer, and inset listeners offset four views from
 * base paddings and margins captured before the listeners are attached.
 */
package com.midabex.melvevel.ui.activity;

import app.melvevel.ui.BackupFragment;

import compat.AppUtils;

import app.ui.base.BaseDrawerActivity;
import app.ui.widget.ContainsFilterAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.domain.models.user.UserModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.io.FilesKt;

@SuppressLint({"InflateParams", "NewApi"})
public class LoginActivity extends ComponentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    Boolean haspaused = false;
    // getUsers reads this projection by index (0 name, 1 id, 2 PassExists, 3 answer, 4 question, 5
    // password, 6 TruePass, 7 LastUser), so reordering it changes which value goes into each
    // UserModel argument.
    String[] PROJECTION = new String[]{
            "Name",
            "_id",
            "PassExists",
            "RemindAnswer",
            "RemindQuestion",
            "Password",
            "TruePass",
            "LastUser"
    };
    private AutoCompleteTextView selectUser = null;
    // The remind dialog's button handlers write retryRemind and passwordIs, and its dismiss
    // listener reads them; onCreateDialog resets both each time it builds the dialog.
    private Boolean retryRemind = false;
    private String passwordIs = null;
    private Button loginNow = null;
    private List<UserModel> userList = new ArrayList<>();
    private UserModel selectedUser = null;
    private TextInputEditText pass = null;
    private SwitchCompat auto = null;
    private LinearLayout passwordLayout = null;
    private Button remind = null;
    private TextInputLayout pass_descr = null;
    private Boolean isPinLockEnabled = false;
    // Set whenever the wizard is started, so that when this activity resumes with exactly one
    // user, getUsers triggers the login button by itself.
    private Boolean autoLogin = false;

    // The base paddings and margins are captured once, before the inset listeners are attached.
    // Each inset pass adds to these bases rather than to the current values, so repeated passes do
    // not pile up: a base bottom margin of 16 with a 48 navigation bar gives 64 every time, not 64
    // and then 112.
    private int initialAppBarPaddingTop = 0;
    private int initialScrollViewPaddingLeft = 0;
    private int initialScrollViewPaddingRight = 0;
    private int initialBtnUsersListMarginBottom = 0;
    private int initialBtnLoginNowMarginBottom = 0;
    private int initialBtnUsersListMarginLeft = 0;
    private int initialBtnUsersListMarginRight = 0;
    private int initialBtnLoginNowMarginLeft = 0;
    private int initialBtnLoginNowMarginRight = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context before super means every resource this activity loads uses the
        // locale chosen by LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 200 is also used by openAllFilesAccessSettings. A restore happens only when
        // all-files access was granted, the backup folder exists and the cached store code is 7;
        // every other outcome starts the wizard and arms autoLogin.
        if (requestCode == 200) {

            if (Environment.isExternalStorageManager()) {
                if (isExistsBackupFileInLiteApp() && AppUtils.getCachedStoreCode(this) == 7) {
                    restoreDatabase();
                } else {
                    startWizzardActivity(Wizzard1.class);
                    autoLogin = true;
                }
            } else {
                startWizzardActivity(Wizzard1.class);
                autoLogin = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the layout is built, so that the password controls can be hidden below, and
        // so that onLoginButtonClick can skip the password check.
        isPinLockEnabled = AppUtils.isPinEnabled();
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // uses the black or the regular theme.
        if (((HBApp) this.getApplicationContext()).isBlackTheme()) {
            setTheme(R.style.Theme_MelveVel_BlackTheme);
        } else {
            setTheme(R.style.Theme_MelveVel_Settings);
        }
        setContentView(R.layout.activity_login);

        View parentLayout = findViewById(R.id.login_activity_root);
        if (parentLayout != null) {
            applyWindowInsetsToViews(parentLayout);
        }

        selectUser = findViewById(R.id.selectUser);
        pass = findViewById(R.id.pass);
        pass.setSelectAllOnFocus(true);
        pass_descr = findViewById(R.id.pass_descr);
        remind = findViewById(R.id.remind);
        auto = findViewById(R.id.auto);
        passwordLayout = findViewById(R.id.passwordLayout);
        pass.clearFocus();

        // With PIN lock on, the password field, its label, the remind button and the auto-login
        // switch are all hidden.
        pass.setVisibility(isPinLockEnabled ? View.GONE : View.VISIBLE);
        pass_descr.setVisibility(isPinLockEnabled ? View.GONE : View.VISIBLE);
        remind.setVisibility(isPinLockEnabled ? View.GONE : View.VISIBLE);
        auto.setVisibility(isPinLockEnabled ? View.GONE : View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);

        BaseDrawerActivity.setToolbar(toolbar, getApplication());

        // This cursor is used here only to count user rows. The dropdown itself is filled later by
        // getUsers, which runs from onResume.
        @SuppressLint("Recycle") Cursor c = getContentResolver().query(UsersContract.contentUri, PROJECTION, null, null, null);

        // The adapter starts empty and getUsers fills it through replaceItems; a name picked from
        // the dropdown reaches handleUserSelected through the selection listener.
        ContainsFilterAdapter adapterUser = new ContainsFilterAdapter(this, null, null, false);

        adapterUser.setSelectionListener(this::handleUserSelected);
        adapterUser.setKeepAllItems(true);
        selectUser.setAdapter(adapterUser);

        auto.setOnClickListener(v -> {
        });

        remind.setOnClickListener(this::onRemindButtonClick);
        Button usersList = findViewById(R.id.btnUsersList);
        usersList.setOnClickListener(this::openUsersList);

        loginNow = findViewById(R.id.loginNow);
        loginNow.setOnClickListener(this::onLoginButtonClick);

        // If the provider returns a null cursor, this throws instead of the code failing later at
        // getCount.
        Objects.requireNonNull(c);
        // Startup branching happens only when no users exist. If the wizard has already been shown
        // in this process, login is pressed instead; userList is still empty because onResume has
        // not run yet, so the not-exists-user dialog opens, and it leads to UserEditor.
        if (c.getCount() == 0) {
            if (!((HBApp) getApplication()).wizzard_showed) {
                // Below API 30, a restore needs a runtime storage permission. When the permission
                // is missing, the answer arrives later in onRequestPermissionsResult under code
                // 200, and the restore runs from there.
                if (Build.VERSION.SDK_INT < 30) {
                    if (isExistsBackupFileInLiteApp() && AppUtils.getCachedStoreCode(this) == 7) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    200);
                        } else {
                            restoreDatabase();
                        }
                    } else {
                        autoLogin = true;
                        startWizzardActivity(Wizzard1.class);
                    }
                } else {

                    // On API 30 and above, no permission is requested here. A restore runs only
                    // when the other install's directory exists, the store code is 7 and the
                    // backup folder is present.
                    if (isExistsLiteApp() && AppUtils.getCachedStoreCode(this) == 7) {
                        if (isExistsBackupFileInLiteApp()) restoreDatabase();
                        else {
                            autoLogin = true;
                            startWizzardActivity(Wizzard1.class);
                        }
                    } else {
                        autoLogin = true;
                        startWizzardActivity(Wizzard1.class);
                    }
                }
            } else {
                loginNow.callOnClick();
            }
        }
        c.close();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Id 8 is requested by onRemindButtonClick through showDialog.
        if (id == 8) {
            LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.remind_dialog, null);
            TextView textQuestion = textEntryView.findViewById(R.id.question);
            EditText input = textEntryView.findViewById(R.id.answer_input);
            if (selectedUser != null)
                textQuestion.setText(selectedUser.getRemindQuestion());
            // Reset on every build, so that an answer from an earlier showing is not reused when
            // this dialog is dismissed.
            retryRemind = false;
            passwordIs = null;

            TextView title = new TextView(this);
            title.setText(R.string.remind_answer);
            title.setTextSize(17);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 50, 0, 0);
            Dialog remindDialog = new AlertDialog.Builder(this)
                    .setCustomTitle(title)
                    .setView(textEntryView)
                    .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                        // The typed answer must match the stored remind answer exactly, including
                        // case. On a mismatch passwordIs stays null, and the dismiss listener then
                        // shows the wrong-answer message.
                        if (selectedUser != null)
                            if (input.getText().toString().equals(selectedUser.getRemindAnswer())) {
                                passwordIs = selectedUser.getPassword();
                            }
                    })
                    .setNegativeButton(R.string.cancel_text, (dialog, whichButton) -> retryRemind = false)
                    .create();

            // After the dialog closes, either ask again or show the result of the answer check
            remindDialog.setOnDismissListener(dialog -> {
                try {
                    // removeDialog drops the cached instance, so the next showDialog(8) runs
                    // onCreateDialog again and shows the current selectedUser's question.
                    removeDialog(8);
                    if (retryRemind) {
                        showDialog(8);
                    } else if (passwordIs != null) {
                        new AlertDialog.Builder(this)
                                .setMessage(getText(R.string.password_is).toString() + " " + passwordIs)
                                .setNeutralButton(R.string.ok, null).show()
                                .setOwnerActivity(this);
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(getText(R.string.wrong_answer).toString())
                                .setNeutralButton(R.string.ok, null).show()
                                .setOwnerActivity(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return remindDialog;

        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        haspaused = true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {

            // An empty grantResults array, which the platform gives when the request is
            // interrupted, is treated the same as a denial, and the wizard is started.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                startWizzardActivity(Wizzard1.class);
                autoLogin = true;
            } else {
                restoreDatabase();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume refreshes the list after returning from UsersList, UserEditor or
        // the wizard.
        getUsers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    /**
     * Private Function Area
     */

    private boolean checkCurrencyExists() {
        // Only rows with DELETED = 0 count, and the method returns true as soon as at least one
        // such row exists.
        Cursor c = getContentResolver().query(CurrencyContract2.contentUri, CurrencyContract2.columns, "DELETED = 0", null, null);
        boolean exists = false;
        if (c != null) {
            c.moveToFirst();

            if (c.getCount() > 0) {

                exists = true;
            }
            c.close();
        }
        return exists;
    }

    // On API 30 and above, the backup folder sits under the public Documents directory. Below API
    // 30, it sits under the backupPath setting (by default the external app directory), with the
    // same path-segment swap that copyFolderFromLiteToKeepsoft uses.
    private File getPathBackupSysFolder() {
        String path;

        if (Build.VERSION.SDK_INT >= 30) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/HBK8_BackupSys";
        } else {
            path = (SettingsCache.Companion.getInstance().getString("backupPath",
                            AppUtils.getExternalAppDir(this)) + "/HBK8_BackupSys")
                    .replace("keepsoft/", "lite/");
        }

        return new File(path);
    }

    // Restores from the entry named hbk8_backupupdate.bak, whose _ID value is used as its file
    // path; if several entries have that name, the last one wins. The current database session is
    // ended to learn its file path. The backup is then copied to a temp file beside the database,
    // the database is deleted, and the temp file is moved into its place. After that the sync
    // table is emptied, the app's database flags are reset, the backup folder is removed, a
    // preference flag is set, and the activity finishes with RESULT_OK. When no backup entries
    // exist, the wizard starts instead.
    private void restoreDatabase() {
        File dir = getPathBackupSysFolder();
        ArrayList<?> listFiles = AppUtils.listBackupFiles(dir);
        String dbFile = "";

        if (listFiles.size() > 0) {

            for (Object listItem : listFiles) {
                HashMap<?, ?> item = (HashMap<?, ?>) listItem;

                if (Objects.equals(item.get("filename"), "hbk8_backupupdate.bak")) {
                    dbFile = Objects.requireNonNull(item.get(BaseColumns._ID)).toString();
                }
            }
            File backupDBFile = new File(dbFile);

            // A separate provider connects only to end the session and learn the database file
            // path. It is disconnected before that file is deleted and replaced.
            MelveVelProvider provider = new MelveVelProvider();
            provider.connectDatabase(this.getApplicationContext());
            BackupFragment.logUsers(provider);
            String fileName = provider.endDatabaseSession();
            provider.disconnectDatabase();
            if (fileName != null) {

                File buhFile = new File(fileName);
                // The temp file sits in the same directory as the database, which keeps renameTo
                // within one directory.
                File tempFile = new File(buhFile.getParent() + "/temp");

                try {
                    AppUtils.copyFile(backupDBFile, tempFile);

                    if (buhFile.delete()) {
                        // If renameTo fails, copyTempOver copies the temp file onto the target and
                        // deletes it. If the delete itself fails, none of the steps below run, but
                        // the folder cleanup after this block still does.
                        if (tempFile.renameTo(buhFile) || copyTempOver(tempFile, buhFile)) {

                            Log.i("MelveVel", "restored from " + dbFile + " to " + fileName);

                            provider = new MelveVelProvider();
                            provider.connectDatabase(this.getApplicationContext());

                            try {
                                Cursor c2;
                                // The sync table is cleared through rawQuery on a fresh
                                // connection; any returned cursor is closed, and the connection is
                                // always closed in finally.
                                c2 = provider.rawQuery("delete from sync");

                                if (c2 != null) {
                                    c2.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                provider.disconnectDatabase();
                            }
                            ((HBApp) getApplication()).resetDB();


                            ((HBApp) getApplication()).setDBChanged(false);
                            ((HBApp) getApplication()).isRestarting = true;
                            ((HBApp) getApplication()).isBackup = true;
                        }
                    }
                } catch (IOException e) {
                    // On a copy failure the method returns early: the backup folder is kept, no
                    // preference is written and the activity stays open.
                    e.printStackTrace();
                    return;
                }
            }

            // This step is reached even when fileName is null or the file swap did not complete,
            // so the backup folder is deleted in those cases as well.
            FilesKt.deleteRecursively(dir);
            if (Build.VERSION.SDK_INT < 30) {
                copyFolderFromLiteToKeepsoft("/Backup");
                copyFolderFromLiteToKeepsoft("/Reports");
            }

            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Records that the database came from this restore, in the default shared preferences,
            // for code that reads the restoreDBFromLite key.
            editor.putBoolean("restoreDBFromLite", true);
            editor.apply();
            setResult(Activity.RESULT_OK, null);
            finish();
        } else {


            startWizzardActivity(Wizzard1.class);
        }
    }

    // Returns true once the copy completes. An IOException from the copy propagates to the catch
    // in restoreDatabase.
    private boolean copyTempOver(File from, File to) throws IOException {
        AppUtils.copyFile(from, to);
        from.delete();
        return true;
    }

    private void getUsers() {

        // The list is cleared before the query, so that repeated resumes do not duplicate entries.
        userList.clear();
        @SuppressLint("Recycle") Cursor c = getContentResolver().query(UsersContract.contentUri, PROJECTION, null, null, null);

        if (c != null) {
            while (c.moveToNext()) {
                userList.add(new UserModel(
                        c.getString(0),
                        c.getLong(1),
                        c.getInt(2) == 1,
                        !c.isNull(3) ? c.getString(3) : "",
                        !c.isNull(4) ? c.getString(4) : "",
                        c.getString(5),
                        c.getInt(6) == 1,
                        c.getInt(7) == 1));
            }
            c.close();
        }

        ArrayList<String> userNames = new ArrayList<>();
        for (UserModel user : userList) {
            userNames.add(user.getName());
        }
        ((ContainsFilterAdapter) selectUser.getAdapter()).replaceItems(userNames);

        boolean hasLastUser = false;

        // A user flagged as LastUser, or the only user, becomes the selection; if several users
        // are flagged, the last flagged user wins. A previous selection whose id is still in the
        // list also counts as found, so it is kept.
        for (UserModel user : userList) {

            if (user.isLastUser() || userList.size() == 1) {
                selectedUser = user;
                selectUser.setText(user.getName(), false);
                ((ContainsFilterAdapter) selectUser.getAdapter()).updateFilterText(user.getName());
                showOrHidePasswordField(user);
                hasLastUser = true;
            }

            if (selectedUser != null && user.getId() == selectedUser.getId()) {
                hasLastUser = true;
            }
        }

        // When nothing was found, for example because the selected user was deleted in UsersList,
        // the selection and the dropdown text are cleared.
        if (!hasLastUser) {
            selectedUser = null;
            selectUser.clearListSelection();
            selectUser.setText("");
        }

        // Logs in by itself only when exactly one user exists and autoLogin was armed by starting
        // the wizard.
        if (userList.size() == 1 && autoLogin) {
            loginNow.callOnClick();
        }
    }

    private boolean isExistsBackupFileInLiteApp() {
        File file = getPathBackupSysFolder();
        return file.exists();
    }

    private boolean isExistsLiteApp() {

        // Checks for the other install's directory by swapping a segment of the backupPath
        // setting.
        File file = new File(SettingsCache.Companion.getInstance().getString("backupPath", "").replace("keepsoft/files", "lite"));
        return file.exists();
    }

    // Copies every file from the matching folder of the other install into this app's folder under
    // backupPath, creating the target folder when it is missing. Files are sorted newest first,
    // because the lastModified comparison is negated. A null listing throws NullPointerException,
    // which is caught together with copy failures.
    private void copyFolderFromLiteToKeepsoft(String folder) {
        String path = SettingsCache.Companion.getInstance().getString("backupPath",
                AppUtils.getExternalAppDir(this)) + folder;
        String pathFrom = path.replace("keepsoft/", "lite/");
        File fileFrom = new File(pathFrom);

        if (fileFrom.exists()) {
            File fileTo = new File(path);
            if (fileTo.exists() || fileTo.mkdirs()) {

                try {
                    File[] files = fileFrom.listFiles();
                    Objects.requireNonNull(files);
                    Arrays.sort(files, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()) * -1);

                    for (File file : files) {
                        AppUtils.copyFile(file, new File(fileTo + "/" + file.getName()));
                    }
                } catch (NullPointerException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Callers assign selectedUser to user before calling, so selectedUser must be non-null here.
    // For a user with a password, the field is enabled and focused, and the auto-login switch is
    // forced off, disabled and hidden. For a user without one, the keyboard is hidden and the
    // switch shows the stored TruePass value; it stays hidden under PIN lock.
    private void showOrHidePasswordField(UserModel user) {

        pass.setText("");
        passwordLayout.setVisibility(user.getPassExists() ? View.VISIBLE : View.GONE);
        pass.setEnabled(selectedUser.getPassExists());
        pass_descr.setEnabled(pass.isEnabled());
        pass.setFocusable(pass.isEnabled());
        pass.setFocusableInTouchMode(pass.isEnabled());
        auto.setChecked(selectedUser.getTruePass());

        if (pass.isEnabled()) {
            auto.setChecked(false);
        }

        auto.setEnabled(!pass.isEnabled());

        if (pass.isEnabled()) {
            pass.requestFocus();
        } else {
            pass.clearFocus();
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(pass.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        remind.setEnabled(pass.isEnabled());
        auto.setVisibility((isPinLockEnabled || pass.isEnabled()) ? View.GONE : View.VISIBLE);
    }

    private void onLoginButtonClick(View v) {
        // When no non-deleted currency exists, Wizzard3 is started, and the login below still
        // proceeds.
        if (!checkCurrencyExists()) {
            startWizzardActivity(Wizzard3.class);
        }

        try {
            if (selectedUser != null) {

                // The password check is skipped under PIN lock or when the stored password is null
                // or empty; otherwise the typed text must match it exactly.
                if (!isPinLockEnabled &&
                        selectedUser.getPassword() != null &&
                        selectedUser.getPassword().length() > 0 &&
                        !selectedUser.getPassword().equals(pass.getText().toString())
                ) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.wrong_pass)
                            .setNeutralButton(R.string.ok, null).show()
                            .setOwnerActivity(this);
                } else {
                    ((HBApp) getApplication()).setCurrentUser(String.valueOf(selectedUser.getId()));

                    ((HBApp) getApplication()).getCurrentCurrency();

                    ContentValues values;
                    values = new ContentValues();

                    if (!isPinLockEnabled) {

                        // TruePass is stored as 1 when the switch is checked, or when the only
                        // user has no password. For example, a single user without a password and
                        // the switch off still gets 1.
                        values.put("TruePass", (auto.isChecked() || ((userList.size() == 1) && !selectedUser.getPassExists())) ? 1 : 0);
                    }
                    values.put("LastUser", 1);
                    boolean isAutoLogin = auto.isChecked() || ((userList.size() == 1) && !selectedUser.getPassExists());

                    // The database is written only when something changed: either the user was not
                    // the last user, or TruePass differs from the new auto-login value. LastUser
                    // is first cleared on every other row, then this user's row is updated.
                    if (!selectedUser.isLastUser() || (selectedUser.getTruePass() != isAutoLogin)) {
                        ContentValues notLast = new ContentValues();
                        notLast.put("LastUser", 0);
                        getContentResolver().update(UsersContract.contentUri, notLast, "LastUser=1 AND _id<>?", new String[]{String.valueOf(selectedUser.getId())});
                        getContentResolver().update(Uri.withAppendedPath(UsersContract.contentUri, String.valueOf(selectedUser.getId())), values, null, null);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("_ID", String.valueOf(selectedUser.getId()));
                    // The caller receives the chosen user id in the _ID extra.
                    setResult(Activity.RESULT_OK, (new Intent()).setAction(getIntent().toString()).putExtras(bundle));
                    finish();
                }
            } else if (userList.isEmpty()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.not_exists_user)
                        .setNeutralButton(R.string.ok, (dialog, which) -> {
                            Intent intent = new Intent(Intent.ACTION_INSERT, this.getIntent().getData());
                            intent.setClass(this, UserEditor.class);
                            startActivity(intent);
                        }).show()
                        .setOwnerActivity(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the all-files-access settings screen for this package; the result returns to
    // onActivityResult under code 200.
    private void openAllFilesAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 200);
    }

    private void openUsersList(View v) {
        Intent intent = new Intent(this, UsersList.class);
        startActivity(intent);
    }

    private void onRemindButtonClick(View v) {
        boolean isRemind = true;
        if (selectedUser != null) {
            // An empty remind question, which getUsers stores for a null one, leads to the
            // no-question message instead of the dialog.
            if (selectedUser.getRemindQuestion().length() > 0) {
                showDialog(8);
                isRemind = false;
            }
        }

        if (isRemind) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.question_nohave)
                    .setNeutralButton(R.string.ok, null)
                    .show().setOwnerActivity(this);
        }
    }

    // Users are matched by name. If names repeat, each match runs showOrHidePasswordField, and the
    // last match stays selected.
    private void handleUserSelected(String selectedUserName) {
        selectUser.setText(selectedUserName, false);

        for (UserModel user : userList) {
            if (selectedUserName.equals(user.getName())) {
                selectedUser = user;
                showOrHidePasswordField(user);
            }
        }

        selectUser.dismissDropDown();
    }

    // Sets wizard_showed, so that a later onCreate with no users presses login instead of starting
    // the wizard again.
    private void startWizzardActivity(Class<? extends Activity> wizzard) {

        Intent iw = new Intent();
        iw.setClass(this, wizzard);
        startActivity(iw);
        ((HBApp) getApplication()).wizzard_showed = true;
    }

    // Each view's base padding or margin is captured before its listener is attached, so the
    // handlers always start from layout values. Views missing from the layout are skipped.
    private void applyWindowInsetsToViews(View rootView) {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar_layout);
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        Button btnUsersList = rootView.findViewById(R.id.btnUsersList);
        Button btnLoginNow = rootView.findViewById(R.id.loginNow);

        if (appBarLayout != null) {
            initialAppBarPaddingTop = appBarLayout.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, this::applyAppBarInsets);
        }
        if (scrollView != null) {
            initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
            initialScrollViewPaddingRight = scrollView.getPaddingRight();
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, this::applyScrollViewInsets);
        }
        if (btnUsersList != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnUsersList.getLayoutParams();
            initialBtnUsersListMarginBottom = layoutParams.bottomMargin;
            initialBtnUsersListMarginLeft = layoutParams.leftMargin;
            initialBtnUsersListMarginRight = layoutParams.rightMargin;
            ViewCompat.setOnApplyWindowInsetsListener(btnUsersList, this::applyUsersListInsets);
        }
        if (btnLoginNow != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnLoginNow.getLayoutParams();
            initialBtnLoginNowMarginBottom = layoutParams.bottomMargin;
            initialBtnLoginNowMarginLeft = layoutParams.leftMargin;
            initialBtnLoginNowMarginRight = layoutParams.rightMargin;
            ViewCompat.setOnApplyWindowInsetsListener(btnLoginNow, this::applyLoginButtonInsets);
        }
    }


    // Only the status-bar top inset is added, and only to the top padding. The insets are returned
    // unchanged rather than consumed.
    private WindowInsetsCompat applyAppBarInsets(View appBarLayout, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());

        appBarLayout.setPadding(appBarLayout.getPaddingLeft(),
                initialAppBarPaddingTop + systemBars.top,
                appBarLayout.getPaddingRight(),
                appBarLayout.getPaddingBottom());
        return insets;
    }

    // The left and right system-bar insets are added to the base horizontal padding, keeping
    // content clear of side navigation bars.
    private WindowInsetsCompat applyScrollViewInsets(View scrollView, WindowInsetsCompat insets) {
        Insets insetsAll = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        scrollView.setPadding(initialScrollViewPaddingLeft + insetsAll.left,
                scrollView.getPaddingTop(),
                initialScrollViewPaddingRight + insetsAll.right,
                scrollView.getPaddingBottom());
        return insets;
    }

    private WindowInsetsCompat applyUsersListInsets(View btnUsersList, WindowInsetsCompat insets) {
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        // The bottom margin uses the larger of the navigation-bar inset and the keyboard inset, so
        // the button rises above an open keyboard: with a 48 bar and a 300 keyboard, the margin is
        // base plus 300. This button also takes the left inset, while the login button takes the
        // right inset.
        int bottomInset = Math.max(systemBarsInsets.bottom, imeInsets.bottom);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnUsersList.getLayoutParams();
        layoutParams.bottomMargin = initialBtnUsersListMarginBottom + bottomInset;
        layoutParams.leftMargin = initialBtnUsersListMarginLeft + systemBarsInsets.left;
        btnUsersList.setLayoutParams(layoutParams);
        return insets;
    }

    private WindowInsetsCompat applyLoginButtonInsets(View btnLoginNow, WindowInsetsCompat insets) {
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        // Same bottom rule as the users list button, but the right system-bar inset is added
        // instead of the left, since this button sits on the opposite side.
        int bottomInset = Math.max(systemBarsInsets.bottom, imeInsets.bottom);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnLoginNow.getLayoutParams();
        layoutParams.bottomMargin = initialBtnLoginNowMarginBottom + bottomInset;
        layoutParams.rightMargin = initialBtnLoginNowMarginRight + systemBarsInsets.right;
        btnLoginNow.setLayoutParams(layoutParams);
        return insets;
    }

}
