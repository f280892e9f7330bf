package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J24 (with J18 from the account picker): a new expense typed into the editor the home screen's FAB opens. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseEditorTest {
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void typeCategory(Activity editor, int layoutId, String name) {
        View category = editor.findViewById(layoutId).findViewById(R.id.first_auto_text);
        ((TextView) category.findViewById(R.id.autoText)).setText(name);
    }

    static Cursor rows(Uri uri) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
    }

    /** The account picker's "new account" row opens the account editor. */
    static AccountEditorActivity accountEditorFromPicker(FragmentActivity editor) {
        editor.findViewById(R.id.accountSpinner).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        RecyclerView rows = editor.getSupportFragmentManager().findFragmentByTag("account_dialog")
                .requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        return next(editor, AccountEditorActivity.class);
    }

    /** A new account made in the editor the picker opens; its result selects the new account. */
    static void newAccountFromPicker(FragmentActivity editor, String name) {
        AccountEditorActivity accountEditor = accountEditorFromPicker(editor);
        type(accountEditor, R.id.et_account_name, name);
        accountEditor.findViewById(R.id.updateAccountDetailsButton).performClick();
        waitUntil(accountEditor::isFinishing);
        shadowOf(editor).receiveResult(accountEditor.getIntent(), shadowOf(accountEditor).getResultCode(),
                shadowOf(accountEditor).getResultIntent());
        idle();
    }

    @Test
    public void anExpenseTypedIntoTheEditorIsSavedThroughTheProvider() {
        MelveVelActivity home = home();
        home.findViewById(R.id.fab_expense).performClick();
        ExpensesEditorActivity editor = next(home, ExpensesEditorActivity.class);
        newAccountFromPicker(editor, "wallet");
        typeCategory(editor, R.id.categoryLayout, "Food");
        editor.findViewById(R.id.money).performClick();   // the sum comes from the calculator: 125 x 2 =
        Dialog calculator = ShadowDialog.getLatestDialog();
        for (int key : new int[] {R.id.clear, R.id.one, R.id.two, R.id.five, R.id.multiply, R.id.two, R.id.evaluate}) {
            calculator.findViewById(key).performClick();
        }
        idle();
        type(editor, R.id.note, "lunch");
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Wallet", c.getString(c.getColumnIndexOrThrow("Account")));
            assertEquals("Food", c.getString(c.getColumnIndexOrThrow("Category")));
            assertEquals(250.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
            assertEquals("lunch", c.getString(c.getColumnIndexOrThrow("Note")));
        }
    }
}
