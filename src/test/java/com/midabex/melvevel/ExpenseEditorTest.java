/*
 * Drives the editor that the home screen's expense and income buttons open, and checks the rows it
 * writes through the content provider. It also holds static helpers that other test classes
 * import: typing into fields, picking suggestions, tapping account-picker rows, opening the bottom
 * sheet of the Expenses list and reading table rows. A test goes from home() through newExpense or
 * a FAB, fills the fields, taps Ok, waits until the editor is finishing and then queries with
 * rows(). Editing goes through expensesSheetOption, and the caller then takes the started editor
 * with next().
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.widget.ContainsFilterAdapter;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.customview.autotext.SubKeepSoftAutoText;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J24 (with J18 from the account picker): expenses and incomes typed into the editor the home screen's FABs open. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseEditorTest {
    /**
     * The top-level expense categories in the order the category field offers them; checked
     * against what pick returns.
     */
    static final List<String> EXPENSE_CATEGORIES = Arrays.asList("Дом", "Здоровье", "Продукты", "Развлечения", "Транспорт");

    /**
     * Sets the text directly, with no key events and no suggestion picked.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Writes into the first auto-text of the category layout, the top-level field, as free text
     * rather than a picked suggestion.
     */
    static void typeCategory(Activity editor, int layoutId, String name) {
        View category = editor.findViewById(layoutId).findViewById(R.id.first_auto_text);
        ((TextView) category.findViewById(R.id.autoText)).setText(name);
    }

    /** The suggestions {@code field} offers, once they hold {@code name}. */
    static ContainsFilterAdapter offered(SubKeepSoftAutoText field, String name) {
        ContainsFilterAdapter offered = (ContainsFilterAdapter) field.getBindingOf().autoText.getAdapter();
        // Waits until the list holds name, so callers never read a list that is still being
        // filled.
        waitUntil(() -> offered.getItems().contains(name));
        return offered;
    }

    /** Picks {@code name} from the suggestions {@code field} offers, as a tap on its row does; returns what it offered. */
    static List<String> pick(Activity editor, SubKeepSoftAutoText field, String name) {
        ContainsFilterAdapter offered = offered(field, name);
        // Copied before the tap, so the returned list keeps what was offered even if the tap
        // changes the adapter.
        List<String> items = new ArrayList<>(offered.getItems());
        // Builds the row view for name's position in a throwaway parent and clicks it; offered()
        // has already waited for name, so indexOf finds it.
        offered.getView(items.indexOf(name), null, new FrameLayout(editor)).performClick();
        idle();
        return items;
    }

    /**
     * Returns every column; the caller must close the cursor, as the tests do with
     * try-with-resources.
     */
    static Cursor rows(Uri uri) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
    }

    /** Every column of the table's first row, as text. */
    static List<String> firstRow(Uri uri) {
        List<String> row = new ArrayList<>();
        try (Cursor c = rows(uri)) {
            c.moveToFirst();
            // Each entry reads "column=value", so two snapshots can be compared as lists.
            for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getColumnName(i) + "=" + c.getString(i));
        }
        return row;
    }

    /** Opens the account picker of {@code spinnerId} and taps its {@code row} (0: "new account"). */
    static void tapAccountRow(FragmentActivity screen, int spinnerId, int row) {
        // A touch-up event at 0,0 on the account spinner opens its picker dialog.
        screen.findViewById(spinnerId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        // The picker dialog is found by its fragment tag "account_dialog".
        RecyclerView rows = screen.getSupportFragmentManager().findFragmentByTag("account_dialog")
                .requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // Measuring and laying out the list with a fixed size makes it create rows, so
        // getChildAt(row) has a view to click.
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(row).performClick();
        idle();
    }

    /** The account picker's "new account" row opens the account editor. */
    static AccountEditorActivity accountEditorFromPicker(FragmentActivity editor) {
        tapAccountRow(editor, R.id.accountSpinner, 0);
        return next(editor, AccountEditorActivity.class);
    }

    /** A new account made in the editor the picker opens; its result selects the new account. */
    static void newAccountFromPicker(FragmentActivity editor, String name) {
        // Uses the editor's default account spinner.
        newAccountFromPicker(editor, R.id.accountSpinner, name);
    }

    static void newAccountFromPicker(FragmentActivity editor, int spinnerId, String name) {
        tapAccountRow(editor, spinnerId, 0);
        AccountEditorActivity accountEditor = next(editor, AccountEditorActivity.class);
        type(accountEditor, R.id.et_account_name, name);
        accountEditor.findViewById(R.id.updateAccountDetailsButton).performClick();
        waitUntil(accountEditor::isFinishing);
        // The account editor's result is handed back to the expense editor by hand, the way
        // Robolectric delivers results; the expense editor then selects the new account.
        shadowOf(editor).receiveResult(accountEditor.getIntent(), shadowOf(accountEditor).getResultCode(),
                shadowOf(accountEditor).getResultIntent());
        idle();
    }

    static ExpensesEditorActivity newExpense(MelveVelActivity home) {
        // The expense FAB starts the editor, and next() returns it.
        home.findViewById(R.id.fab_expense).performClick();
        return next(home, ExpensesEditorActivity.class);
    }

    /** Saves an expense typed into the editor the FAB opens. */
    static void saveExpense(MelveVelActivity home, String category, String sum, String note) {
        ExpensesEditorActivity editor = newExpense(home);
        typeCategory(editor, R.id.categoryLayout, category);
        type(editor, R.id.money, sum);
        type(editor, R.id.note, note);
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);
    }

    /** The Expenses tile's list: a tap on the first row opens its sheet, where {@code option} is tapped. */
    static OperationListActivity expensesSheetOption(MelveVelActivity home, int option) {
        // The Expenses tile opens a navigation screen, which starts the operation list.
        return sheetOption(next(click(home, R.id.tile_expenses, BaseNavigationActivity.class),
                OperationListActivity.class), option);
    }

    static OperationListActivity sheetOption(OperationListActivity list, int option) {
        waitUntil(() -> list.getGroupAdapter().getItemCount() > 0);
        // Advances the main looper half a second so pending work settles before the first row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((ViewGroup) list.binding.itemList.getChildAt(0)).<RecyclerView>findViewById(R.id.recyclerview)
                .getChildAt(0).performClick();
        idle();
        // The tapped row opens the bottom sheet tagged "CustomBottomSheetDialogFragment"; option
        // is the id of its entry to tap, and the list is returned so the caller can take whatever
        // that entry started.
        list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").requireView()
                .findViewById(option).performClick();
        return list;
    }

    @Test
    public void anExpenseTypedIntoTheEditorIsSavedThroughTheProvider() {
        ExpensesEditorActivity editor = newExpense(home());
        newAccountFromPicker(editor, "wallet");
        typeCategory(editor, R.id.categoryLayout, "Food");
        editor.findViewById(R.id.money).performClick();   // the sum comes from the calculator: 125 x 2 =
        Dialog calculator = ShadowDialog.getLatestDialog();
        // The keys clear, 1, 2, 5, x, 2, = produce 250, which lands in the sum field and is
        // checked below.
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
            // The account was typed as "wallet" but is stored capitalized as "Wallet".
            assertEquals("Wallet", c.getString(c.getColumnIndexOrThrow("Account")));
            assertEquals("Food", c.getString(c.getColumnIndexOrThrow("Category")));
            assertEquals(250.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
            assertEquals("lunch", c.getString(c.getColumnIndexOrThrow("Note")));
        }
    }

    /** A subcategory "Молоко" of the first expense category (Продукты); its address. */
    static Uri addMilk() {
        ContentValues milk = new ContentValues();
        milk.put("Category", "Молоко");
        milk.put("CategoryType", 2);
        milk.put("Parent", 1);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(CategoryContract.contentUri, milk);
    }

    @Test
    public void theCategoryFieldOffersTheExpenseCategoriesAndThePickedOnesSubcategories() {
        MelveVelActivity home = home();
        addMilk();
        ExpensesEditorActivity editor = newExpense(home);
        // The first field offers exactly the expense categories; once one is picked, the second
        // field offers only its subcategory.
        assertEquals(EXPENSE_CATEGORIES, pick(editor, editor.getCategoryLayout().getBindingOf().firstAutoText, "Продукты"));
        assertEquals(Arrays.asList("Молоко"), pick(editor, editor.getCategoryLayout().getBindingOf().secondAutoText, "Молоко"));
        type(editor, R.id.money, "40");
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            c.moveToFirst();
            // The subcategory's name is what gets stored as Category.
            assertEquals("Молоко", c.getString(c.getColumnIndexOrThrow("Category")));
        }
    }

    @Test
    public void anExpenseOpenedFromTheListIsChangedInPlace() {
        MelveVelActivity home = home();
        saveExpense(home, "Food", "250", "lunch");
        ExpensesEditorActivity edit = next(expensesSheetOption(home, R.id.llEdit), ExpensesEditorActivity.class);
        TextView note = edit.findViewById(R.id.note);
        // Waits until the stored values are shown before changing the sum.
        waitUntil(() -> note.getText().toString().equals("lunch"));
        type(edit, R.id.money, "300");
        edit.findViewById(R.id.btnOk).performClick();
        waitUntil(edit::isFinishing);

        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            // Still one row: the edit changed the existing row rather than adding one.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(300.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
            assertEquals("Food", c.getString(c.getColumnIndexOrThrow("Category")));
            assertEquals("lunch", c.getString(c.getColumnIndexOrThrow("Note")));
        }
    }

    @Test
    public void anIncomeFromTheIncomeButtonGoesToIncomesWithoutADiscount() {
        MelveVelActivity home = home();
        home.findViewById(R.id.fab_income).performClick();
        ExpensesEditorActivity editor = next(home, ExpensesEditorActivity.class);
        // The income form hides the discount field.
        assertEquals(View.GONE, editor.findViewById(R.id.discountLayout).getVisibility());
        typeCategory(editor, R.id.categoryLayout, "Salary");
        type(editor, R.id.money, "1000");
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(IncomesContract.CONTENT_URI)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Salary", c.getString(c.getColumnIndexOrThrow("Category")));
            assertEquals(1000.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
        }
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            // The income left the expenses table empty.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void anExpenseInAnotherCurrencyWithQuantityAndUnitIsOpenedWithEveryFieldAndSavedBackUnchangedOrDeleted() {
        MelveVelActivity home = home();
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        addMilk();
        ExpensesEditorActivity editor = newExpense(home);
        tapAccountRow(editor, R.id.accountSpinner, 2);
        pick(editor, editor.getCategoryLayout().getBindingOf().firstAutoText, "Продукты");
        pick(editor, editor.getCategoryLayout().getBindingOf().secondAutoText, "Молоко");
        AutoCompleteTextView currency = editor.findViewById(R.id.currency);
        waitUntil(() -> currency.getAdapter().getCount() == 2);
        CurrencyTest.pick(currency, "Доллар США");
        type(editor, R.id.money, "30");
        type(editor, R.id.rate, "90");
        type(editor, R.id.quantity, "3");
        type(editor, R.id.unit, "kg");
        type(editor, R.id.note, "milk");
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);
        // Snapshot of every column, for comparison after an unchanged save.
        List<String> saved = firstRow(ExpensesContract.CONTENT_URI);

        ExpensesEditorActivity edit = next(expensesSheetOption(home, R.id.llEdit), ExpensesEditorActivity.class);
        TextView note = edit.findViewById(R.id.note);
        waitUntil(() -> note.getText().toString().equals("milk"));
        // Lets the editor finish filling in the remaining fields before they are read.
        idle();
        assertEquals("Доллар США", ((TextView) edit.findViewById(R.id.currency)).getText().toString());
        assertEquals("kg", ((TextView) edit.findViewById(R.id.unit)).getText().toString());
        edit.findViewById(R.id.btnOk).performClick();
        waitUntil(edit::isFinishing);
        // Saving again without changes leaves every column as it was.
        assertEquals(saved, firstRow(ExpensesContract.CONTENT_URI));

        edit = next(expensesSheetOption(home, R.id.llEdit), ExpensesEditorActivity.class);
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        idle();
        // The delete asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(edit::isFinishing);
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            assertEquals(0, c.getCount());
        }
    }
}
