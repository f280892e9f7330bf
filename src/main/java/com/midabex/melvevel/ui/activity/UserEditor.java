/*
 * Loads one user's row from the content resolver into four text fields. On save it writes the
 * fields back as ContentValues, inserting or updating according to the mode chosen in onCreate,
 * and returns the row's URI as the result. Cancel also ends the screen, and delete ends it only
 * after a confirm dialog.
 */
package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.ui.ClickDispatcher;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;

/**
 * The user-profile editor: ACTION_INSERT on the Users URI adds a user, ACTION_EDIT on a user's URI
 * changes it (its menu can delete it). It is a plain Activity, since the first user is made here
 * before anyone can log in. A password, kept as the login screen compares it, sets PassExists.
 */
public class UserEditor extends Activity {
    private Uri mUri;
    /**
     * True also when the intent carries no data, so an edit request without a URI falls back to
     * creating a user instead of failing.
     */
    private boolean mInsert;
    private EditText mName, mPassword, mQuestion, mAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(((HBApp) getApplication()).getCurrentTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_editor);
        mName = findViewById(R.id.user_name);
        mPassword = findViewById(R.id.user_password);
        mQuestion = findViewById(R.id.user_question);
        mAnswer = findViewById(R.id.user_answer);
        mInsert = Intent.ACTION_INSERT.equals(getIntent().getAction()) || getIntent().getData() == null;
        mUri = mInsert ? UsersContract.CONTENT_URI : getIntent().getData();
        // Skipped after recreation, since the EditTexts restore their own text and a reload would
        // overwrite edits that are not yet saved.
        if (!mInsert && savedInstanceState == null) {
            // The column order fixes the getString indexes below: 0 is the name, 1 the password, 2
            // the question and 3 the answer. If no row matches, the fields stay blank.
            Cursor c = getContentResolver().query(mUri, new String[]{"Name", "Password", "RemindQuestion", "RemindAnswer"}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    mName.setText(c.getString(0));
                    mPassword.setText(c.getString(1));
                    mQuestion.setText(c.getString(2));
                    mAnswer.setText(c.getString(3));
                }
                c.close();
            }
        }
        findViewById(R.id.user_save).setOnClickListener(this::onSaveClick);
        findViewById(R.id.user_cancel).setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only existing users get a delete item; in insert mode mUri is the collection URI, not a
        // single row.
        if (!mInsert) {
            menu.add(R.string.delete_user).setOnMenuItemClickListener(new MenuItemClickListener(this, 0));
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void onSaveClick(View v) {
        String name = mName.getText().toString().trim();
        // The name is trimmed, so a name of only spaces counts as empty and is refused. The
        // password is not trimmed, so a single space counts as a password.
        if (name.isEmpty()) {
            mName.requestFocus();
            new AlertDialog.Builder(this).setMessage(R.string.user_name_empty).setNeutralButton(R.string.app_yes, null).show();
            return;
        }
        String password = mPassword.getText().toString();
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        // Example: an empty password stores NULL with PassExists 0, while abc stores abc with
        // PassExists 1.
        if (password.isEmpty()) cv.putNull("Password"); else cv.put("Password", password);
        cv.put("PassExists", password.isEmpty() ? 0 : 1);
        cv.put("RemindQuestion", mQuestion.getText().toString());
        cv.put("RemindAnswer", mAnswer.getText().toString());
        if (mInsert) {
            Uri inserted = getContentResolver().insert(mUri, cv);
            // The caller receives whatever URI the provider returned for the new row.
            setResult(RESULT_OK, new Intent().setData(inserted));
        } else {
            getContentResolver().update(mUri, cv, null, null);
            setResult(RESULT_OK, new Intent().setData(mUri));
        }
        finish();
    }

    public static void onCancelClick(UserEditor editor, View v) {
        editor.setResult(RESULT_CANCELED);
        editor.finish();
    }

    public static boolean onDeleteMenuItemClick(UserEditor editor, MenuItem item) {
        new AlertDialog.Builder(editor)
                .setMessage(R.string.deleteItem)
                .setPositiveButton(R.string.app_yes, (dialog, which) -> {
                    // Deletes the row mUri names. The menu item exists only in edit mode, so this
                    // is a single user's URI.
                    editor.getContentResolver().delete(editor.mUri, null, null);
                    editor.setResult(RESULT_OK);
                    editor.finish();
                })
                .setNegativeButton(R.string.app_no, new UserEditorDialogClickListener())
                .show();
        return true;
    }

    /** The delete dialog's "no": only closes it. */
    public static void onDeleteDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
