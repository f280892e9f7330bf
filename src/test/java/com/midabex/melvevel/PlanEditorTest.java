/*
 * Goes through the plan editor, opened from the plans list or from an expense's sheet, by typing
 * into its fields and pressing its buttons. It checks what lands in the plan table: sum, period,
 * the weekday bit mask, note, unit, quantity and currency. It also checks the editor's refusals: a
 * daily plan with no weekday, no category, an empty day count and a third plan. The editor saves
 * off the main thread, so every check waits for the editor to finish and then reads the table
 * through a cursor. Before a saved row can be opened from the list, the editor's result is fed
 * back into the list screen.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ExpenseEditorTest.*;
import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J29: a planned expense added from the plans list the home screen's tile opens. */
@RunWith(RobolectricTestRunner.class)
public class PlanEditorTest {
    /**
     * The plans tile opens a navigation hub first, and the hub then starts the list screen.
     */
    static OperationListActivity plansList() {
        BaseNavigationActivity nav = click(home(), R.id.tile_plan_expenses, BaseNavigationActivity.class);
        return next(nav, OperationListActivity.class);
    }

    /** Picks the {@code position}-th entry of the period drop-down, as a tap on its row does. */
    static void pickPeriod(PlanEditorActivity editor, int position) {
        AutoCompleteTextView period = editor.findViewById(R.id.period_text);
        // Builds a fresh row view for the position with the field's parent as its parent, then
        // clicks that view, because the drop-down popup is never shown in the test.
        period.getAdapter().getView(position, null, (ViewGroup) period.getParent()).performClick();
    }

    @Test
    public void aMonthlyPlanTypedIntoTheEditorIsSavedThroughTheProvider() {
        OperationListActivity list = plansList();
        PlanEditorActivity editor = click(list, R.id.fab_insert, PlanEditorActivity.class);
        // The category field offers the same list of expense categories as the expense editor.
        assertEquals(EXPENSE_CATEGORIES, offered(editor.getCategoryLayout().getBindingOf().firstAutoText, "Дом").getItems());
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Rent");
        type(editor, R.id.payment_cost_text_edit, "500");
        // Entry 3 is the monthly period, which is saved as Period -30 (checked below).
        pickPeriod(editor, 3);
        type(editor, R.id.payment_note_text_edit, "flat");
        type(editor, R.id.payment_unit_edit, "m2");
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        // The save runs in the background; the rows are read only once the editor has closed.
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(500.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
            // A monthly period is stored as -30, the value the list and event tests insert for
            // monthly plans.
            assertEquals(-30, c.getInt(c.getColumnIndexOrThrow("Period")));
            assertEquals("flat", c.getString(c.getColumnIndexOrThrow("Note")));
            assertEquals("m2", c.getString(c.getColumnIndexOrThrow("Unit")));
        }
    }

    @Test
    public void aDailyPlanNeedsAWeekdayTheSumTakesQuantityAndDiscountAndAThirdPlanNeedsPremium() {
        OperationListActivity list = plansList();
        PlanEditorActivity editor = click(list, R.id.fab_insert, PlanEditorActivity.class);
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Gym");
        type(editor, R.id.payment_cost_text_edit, "200");
        // Entry 1 is the daily period (Period 1 below), which cannot be saved until a weekday is
        // chosen.
        pickPeriod(editor, 1);
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        // With no weekday the editor shows a toast and stays open.
        assertEquals(editor.getString(R.string.alert_incorrect_period), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.period_monday_button).performClick();
        // Monday and Wednesday are chosen, which makes the mask 1 | 4 below.
        editor.findViewById(R.id.period_wednesday_button).performClick();
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(editor::isFinishing);

        editor = click(list, R.id.fab_insert, PlanEditorActivity.class);
        type(editor, R.id.payment_cost_text_edit, "200");
        // The save-and-more button is refused as well, because no category has been chosen.
        editor.findViewById(R.id.plan_payment_more_button).performClick();   // save and more, with no category
        assertEquals(editor.getString(R.string.caption_select_category), ShadowToast.getTextOfLatestToast());
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Gym");
        type(editor, R.id.payment_quantity_edit, "3");
        ((CompoundButton) editor.findViewById(R.id.multiply_switch)).setChecked(true);
        // With the multiply switch on, the sum is 200 × 3 = 600, and a 10 % discount takes it to
        // 540.
        type(editor, R.id.payment_discount_edit, "10");
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(editor::isFinishing);
        assertNull(shadowOf(editor).getNextStartedActivity());   // a plain save opens no further form

        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            // Exactly two rows: the daily plan and the discounted one.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("Period")));
            // Each weekday is one bit, with Monday as 1 and Wednesday as 4.
            assertEquals(1 | 4, c.getInt(c.getColumnIndexOrThrow("Days")));
            c.moveToNext();
            // 540 confirms that the discount is taken as a percent of 600, not as 10 off the sum.
            assertEquals(540.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
        }

        editor = click(list, R.id.fab_insert, PlanEditorActivity.class);
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Gym");
        type(editor, R.id.payment_cost_text_edit, "50");
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        // A third plan opens the premium screen instead of being saved, so the count stays at two.
        next(editor, PremiumActivity.class);
        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void aPlanMadeFromAnExpenseTakesItsCategorySumQuantityAndUnit() {
        MelveVelActivity home = home();
        ExpensesEditorActivity expense = newExpense(home);
        typeCategory(expense, R.id.categoryLayout, "Food");
        type(expense, R.id.money, "250");
        type(expense, R.id.quantity, "2");
        type(expense, R.id.unit, "kg");
        expense.findViewById(R.id.btnOk).performClick();
        // The expense has to be saved before its sheet can offer to make a plan from it.
        waitUntil(expense::isFinishing);
        PlanEditorActivity editor = next(expensesSheetOption(home, R.id.llPlan), PlanEditorActivity.class);
        // Only the period is picked; category, sum, quantity and unit come from the expense.
        pickPeriod(editor, 3);
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Food", c.getString(c.getColumnIndexOrThrow("Category")));
            assertEquals(250.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
            assertEquals(2.0, c.getDouble(c.getColumnIndexOrThrow("Quantity")), 0.001);
            assertEquals("kg", c.getString(c.getColumnIndexOrThrow("Unit")));
        }
    }

    @Test
    public void aPlanOpenedFromTheListKeepsItsPeriodAndWeekdays() {
        OperationListActivity list = plansList();
        PlanEditorActivity editor = click(list, R.id.fab_insert, PlanEditorActivity.class);
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Gym");
        type(editor, R.id.payment_cost_text_edit, "200");
        pickPeriod(editor, 1);
        editor.findViewById(R.id.period_monday_button).performClick();
        editor.findViewById(R.id.period_wednesday_button).performClick();
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(editor::isFinishing);
        // The editor's result is passed to the list by hand, so the list reloads and the new row
        // is there for its sheet.
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        PlanEditorActivity edit = next(sheetOption(list, R.id.llEdit), PlanEditorActivity.class);
        View category = edit.findViewById(R.id.plan_edit_activity_autocomplete_category_fragment_include);
        // The editor fills its fields from the saved row in the background; waiting for the
        // category means the loaded values are in place before the sum is changed.
        waitUntil(() -> ((TextView) category.findViewById(R.id.autoText)).getText().toString().equals("Gym"));
        type(edit, R.id.payment_cost_text_edit, "300");
        edit.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(edit::isFinishing);

        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            // Still one row: opening a plan from the list and saving it updates that row.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(300.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);
            // Only the sum was typed, but the period and the weekday mask stay as they were saved.
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("Period")));
            assertEquals(1 | 4, c.getInt(c.getColumnIndexOrThrow("Days")));
            assertEquals("Gym", c.getString(c.getColumnIndexOrThrow("Category")));
        }
    }

    @Test
    public void aPlanInAnotherCurrencyWithQuantityAndUnitIsSavedBackUnchangedOrDeletedFromTheEditor() {
        // The added currency gives the editor's currency field a second entry.
        CurrencyTest.addUsd(click(home(), R.id.tile_currency, BaseNavigationActivity.class));
        OperationListActivity list = plansList();
        PlanEditorActivity editor = click(list, R.id.fab_insert, PlanEditorActivity.class);
        tapAccountRow(editor, R.id.plan_account_spinner, 2);
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Rent");
        AutoCompleteTextView currency = editor.findViewById(R.id.currency_text);
        // The currency list loads in the background; the test waits for both entries before
        // picking one.
        waitUntil(() -> currency.getAdapter().getCount() == 2);
        CurrencyTest.pick(currency, "Доллар США");
        type(editor, R.id.payment_cost_text_edit, "500");
        type(editor, R.id.payment_quantity_edit, "2");
        type(editor, R.id.payment_unit_edit, "m2");
        type(editor, R.id.payment_note_text_edit, "flat");
        pickPeriod(editor, 3);
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(editor::isFinishing);
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Keeps the saved row's values as a list of strings, so the save below can be compared
        // column by column.
        List<String> saved = firstRow(PlanExpensesContract.contentUri);

        PlanEditorActivity edit = next(sheetOption(list, R.id.llEdit), PlanEditorActivity.class);
        TextView note = edit.findViewById(R.id.payment_note_text_edit);
        waitUntil(() -> note.getText().toString().equals("flat"));
        // Lets the remaining loads settle before the currency field is read.
        idle();
        assertEquals("Доллар США", ((TextView) edit.findViewById(R.id.currency_text)).getText().toString());
        edit.findViewById(R.id.plan_payment_add_button).performClick();
        waitUntil(edit::isFinishing);
        // Saving without any change writes back the same values in every column.
        assertEquals(saved, firstRow(PlanExpensesContract.contentUri));

        edit = next(sheetOption(list, R.id.llEdit), PlanEditorActivity.class);
        ((Toolbar) edit.findViewById(R.id.planDateTypeOperationToolbar)).getMenu().performIdentifierAction(R.id.delete_element, 0);
        idle();
        // Deleting asks for confirmation; only the positive button removes the row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(edit::isFinishing);
        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aPeriodOfDaysWithTheDayCountLeftEmptyIsRefusedWithAMessage() {
        PlanEditorActivity editor = click(plansList(), R.id.fab_insert, PlanEditorActivity.class);
        typeCategory(editor, R.id.plan_edit_activity_autocomplete_category_fragment_include, "Gym");
        type(editor, R.id.payment_cost_text_edit, "200");
        pickPeriod(editor, 6);
        // The day count is cleared, so the period of days has no number to use.
        type(editor, R.id.random_days_to_pay_text, "");
        editor.findViewById(R.id.plan_payment_add_button).performClick();
        // This refusal comes as an alert dialog rather than a toast.
        assertEquals(editor.getString(R.string.incorrect_data_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        try (Cursor c = rows(PlanExpensesContract.contentUri)) {
            assertEquals(0, c.getCount());
        }
    }
}
