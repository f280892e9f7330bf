/*
 * Robolectric tests drive the month budget lists reached from the home tiles. They add lines
 * through the budget editor, edit one from its sheet, copy the month to the next, delete by long
 * press, and check the editor's refusals and the spent column. The helpers chain as follows: click
 * opens the editor, save() types and submits, and saved() waits for the editor to finish, hands
 * its result back with back(), and waits for the list's total. Checks go straight to the content
 * provider's budget tables; budgets() counts the expense budget rows for every month together.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import app.ui.widget.ContainsFilterAdapter;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.customview.autotext.SubKeepSoftAutoText;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J31, J32, J33: the budget expenses tile opens the month's budget list; its add button opens the editor, which
 * saves a line, and a line's sheet edits it; the copy menu copies the month's lines to the next month; a long press
 * selects lines to delete.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetListTest {

    /**
     * Counts every row of the expense budget table, with no filter, so lines from all months are
     * included.
     */
    static int budgets() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BudgetExpContract.contentUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Hands the finished screen's result back to the list that started it. */
    static void back(Activity list, Activity done) {
        // Hands the result to the list through the shadow, paired with the finished screen's own
        // intent, and then idles so the list can reload.
        assertTrue(done.isFinishing());
        shadowOf(list).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Lets the main looper's frames run, so lists lay out their rows. */
    static void frames() {
        // Half a second of main-looper time lets posted layout passes run, so RecyclerView
        // children exist for getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static BudgetListActivity budgetList() {
        return next(click(home(), R.id.tile_budget_expenses, BaseNavigationActivity.class), BudgetListActivity.class);
    }

    /** Types a category and a sum in the budget editor and taps save. */
    static FenvoNoActivity save(FenvoNoActivity editor, String category, String sum) {
        // The category is typed into the first auto-complete of the category field, and the sum
        // goes into noteField, which holds the sum in this editor.
        editor.binding.categoryField.getBindingOf().firstAutoText.getBindingOf().autoText.setText(category);
        editor.binding.noteField.setText(sum);
        editor.binding.saveButton.performClick();
        idle();
        return editor;
    }

    static void saved(BudgetListActivity list, FenvoNoActivity editor, String total) {
        waitUntil(editor::isFinishing);
        back(list, editor);
        // The total reads "planned (spent)"; the wait ends when its text ends with the expected
        // pair.
        waitUntil(() -> list.binding.totalSum.getText().toString().endsWith(total));
    }

    @Test
    public void aTypedLineIsListedEditedCopiedToTheNextMonthAndDeleted() {
        BudgetListActivity list = budgetList();
        // 1,500 is planned and 0.00 has been spent, because no expenses exist in this test.
        saved(list, save(click(list, R.id.fabInsert, FenvoNoActivity.class), "Food", "1500"), "1,500.00 (0.00)");
        frames();
        list.binding.budgetListRecycler.getChildAt(0).performClick();
        idle();
        // Tapping the first row opens a bottom sheet found by its tag; its edit item reopens the
        // line in the editor, which must show 1,500 before it is changed to 1,800.
        list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView()
                .findViewById(R.id.llEdit).performClick();
        FenvoNoActivity edit = next(list, FenvoNoActivity.class);
        waitUntil(() -> edit.binding.noteField.getText().toString().contains("1,500"));
        saved(list, save(edit, "Food", "1800"), "1,800.00 (0.00)");
        String month = list.binding.monthYearText.getText().toString();

        // The toolbar's copy item opens the copy screen. With the expenses box ticked, OK adds the
        // copy to the next month, which makes 2 rows in all.
        list.binding.budgetListToolbar.getMenu().performIdentifierAction(R.id.duplicate_record, 0);
        BudgetCopyActivity copy = next(list, BudgetCopyActivity.class);
        copy.mCopyExp.setChecked(true);
        copy.findViewById(R.id.btn_ok).performClick();
        assertEquals(2, budgets());
        back(list, copy);

        // The right arrow moves to the next month; the test waits for the label to change and for
        // the single copied line to load.
        list.binding.rightArrow.performClick();
        waitUntil(() -> !month.equals(list.binding.monthYearText.getText().toString()));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        frames();
        // A long press starts action mode. Its delete item asks for confirmation, and after the
        // positive button only this month's ancestor line, the original, remains.
        list.binding.budgetListRecycler.getChildAt(0).performLongClick();
        idle();
        list.getActionMode().getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> budgets() == 1);
    }

    @Test
    public void backOnTheStartScreenAsksFirstAndNoKeepsTheList() {
        BudgetListActivity list = budgetList();
        // With "showAtStart" set to "4", back on this list asks before leaving, and the negative
        // button keeps the list open.
        PreferenceManager.getDefaultSharedPreferences(list).edit().putString("showAtStart", "4").commit();
        list.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(list.isFinishing());
    }

    /**
     * Inserts an expense in account 1, category 1 and currency 1; day is a time in seconds.
     */
    static void expense(double money, long day) {
        ContentValues values = new ContentValues();
        values.put("Account", 1);
        values.put("Category", 1);
        values.put("Money", money);
        values.put("MyDate", day);
        values.put("NumCurrency", 1);
        values.put("Quantity", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ExpensesContract.contentUri, values);
    }

    @Test
    public void theEditorRefusesBadLinesAndTheListCountsOnlyTheMonthsExpenses() {
        BudgetListActivity list = budgetList();
        long today = System.currentTimeMillis() / 1000;
        expense(400, today);
        // 40 × 86,400 = 3,456,000 s back is 40 days earlier. That is always an earlier month, so
        // the spent column below counts only the 400.
        expense(70, today - 40 * 86_400L);
        // An empty category is refused with a toast whose text must equal a string resource; the
        // same editor then gets a negative sum, also refused, and no row is stored.
        FenvoNoActivity editor = save(click(list, R.id.fabInsert, FenvoNoActivity.class), "", "100");
        assertEquals(editor.getString(2131886322), ShadowToast.getTextOfLatestToast());
        save(editor, "Продукты", "-5");
        assertEquals(editor.getString(2131887172), ShadowToast.getTextOfLatestToast());
        assertEquals(0, budgets());
        saved(list, save(editor, "Продукты", "1500"), "1,500.00 (400.00)");

        // A second line for the same category in the same month is refused with an "already
        // exists" dialog, and the row count stays at 1.
        save(click(list, R.id.fabInsert, FenvoNoActivity.class), "Продукты", "200");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("already exists"));
        assertEquals(1, budgets());
    }

    @Test
    public void anIncomeLineGoesToTheIncomeBudgetsUnderItsIncomeCategory() {
        // The income tile's list stores its line in the income budget table. The test checks the
        // Category_id column for the value 6, and the expense budget table must stay empty.
        BudgetListActivity list = next(click(home(), R.id.tile_budget_incomes, BaseNavigationActivity.class),
                BudgetListActivity.class);
        saved(list, save(click(list, R.id.fabInsert, FenvoNoActivity.class), "Зарплата", "50000"), "50,000.00 (0.00)");
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BudgetIncContract.contentUri, new String[]{"Category_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(6, c.getInt(0));
        }
        assertEquals(0, budgets());
    }

    /** Picks {@code name} from the suggestions {@code field} offers, as a tap on its row does. */
    static ContainsFilterAdapter pick(FenvoNoActivity editor, SubKeepSoftAutoText field, String name) {
        ContainsFilterAdapter offered = (ContainsFilterAdapter) field.getBindingOf().autoText.getAdapter();
        waitUntil(() -> offered.getItems().contains(name));
        offered.getView(offered.getItems().indexOf(name), null, new FrameLayout(editor)).performClick();
        idle();
        return offered;
    }

    @Test
    public void theCategoryFieldOffersTheExpenseCategoriesAndThePickedOnesSubcategories() {
        BudgetListActivity list = budgetList();
        // addMilk adds a subcategory and returns its URI; the id parsed from it must be the stored
        // Category_id.
        long milkId = ContentUris.parseId(ExpenseEditorTest.addMilk());
        FenvoNoActivity editor = click(list, R.id.fabInsert, FenvoNoActivity.class);
        // The first field offers the expense categories in sorted order; after one is picked, the
        // second field offers only that category's subcategories.
        assertEquals(Arrays.asList("Дом", "Здоровье", "Продукты", "Развлечения", "Транспорт"),
                pick(editor, editor.binding.categoryField.getBindingOf().firstAutoText, "Продукты").getItems());
        assertEquals(Arrays.asList("Молоко"),
                pick(editor, editor.binding.categoryField.getBindingOf().secondAutoText, "Молоко").getItems());
        editor.binding.noteField.setText("300");
        editor.binding.saveButton.performClick();
        // The saved line's category is the picked subcategory's id, not the id of the category
        // above it.
        saved(list, editor, "300.00 (0.00)");
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BudgetExpContract.contentUri, new String[]{"Category_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(milkId, c.getLong(0));
        }
    }
}
