/*
 * Exercises credits and debts end to end: from the home tiles into the operations list, through
 * the credit editor and its refusal toasts, then to a credit's bottom sheet, its repayments list
 * and the repayment editor. After each step the tests assert on provider rows. The static helpers
 * chain in that order: credits opens the list, newCredit or saveCredit fill and save the editor,
 * repayments opens the only credit's repayments, and repay records an amount. Other test classes
 * reuse rows, money, credits and newCredit. The waits poll for results that appear only after a
 * click has returned.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.BudgetListTest.back;
import static com.midabex.melvevel.BudgetListTest.frames;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J35, J36, J37: the creditors (debtors) tile opens the credits (debts) list; its add button opens the credit editor,
 * which saves a credit; the credit's sheet opens its repayments, whose add button records one.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    /**
     * An empty column list is passed as null, which asks a ContentResolver for all columns. No
     * selection or sort order is applied.
     */
    static Cursor rows(Uri uri, String... columns) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, columns.length == 0 ? null : columns, null, null, null);
    }

    /**
     * Asserts that the table holds exactly one row, then returns its Money column. A second row
     * fails the test rather than being ignored.
     */
    static double money(Uri uri) {
        try (Cursor c = rows(uri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getDouble(c.getColumnIndexOrThrow("Money"));
        }
    }

    /** The credits (or debts) list; the editors' account picker takes the first of the accounts the first start made. */
    static OperationListActivity credits(int tile) {
        // Tapping the tile opens a navigation hub, and next then takes the operations list that
        // the hub starts.
        return next(click(home(), tile, BaseNavigationActivity.class), OperationListActivity.class);
    }

    /**
     * secondFab opens the editor. The fields are filled but not saved, so callers can press OK
     * themselves and check refusals.
     */
    static CreditEditorActivity newCredit(OperationListActivity list, String creditor, String sum) {
        list.binding.secondFab.performClick();
        CreditEditorActivity editor = next(list, CreditEditorActivity.class);
        editor.binding.nameCreditor.setText(creditor);
        editor.binding.money.setText(sum);
        return editor;
    }

    /** Saves a credit typed in the list's editor and hands its result back to the list. */
    static void saveCredit(OperationListActivity list, String creditor, String sum) {
        CreditEditorActivity editor = newCredit(list, creditor, sum);
        editor.binding.btnOk.performClick();
        // The wait ensures the save has finished before back hands the editor's result to the
        // list.
        waitUntil(editor::isFinishing);
        back(list, editor);
    }

    /** A tap on the list's credit opens its sheet; the sheet's repayments item opens the repayments list. */
    static RenraLinActivity repayments(OperationListActivity list) {
        // Assumes exactly one credit. The outer list's first child holds a nested RecyclerView,
        // and that view's first child is the credit's row; frames is called before the rows are
        // read.
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 1);
        frames();
        RecyclerView rows = list.binding.itemList.getChildAt(0).findViewById(R.id.recyclerview);
        rows.getChildAt(0).performClick();
        idle();
        // The sheet is a fragment looked up by tag, and its llDebtorOrCreditBack item opens the
        // repayments list.
        View sheet = list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView();
        sheet.findViewById(R.id.llDebtorOrCreditBack).performClick();
        return next(list, RenraLinActivity.class);
    }

    /**
     * Presses OK but does not wait for the editor to finish, because a repayment of the whole sum
     * first shows a question dialog that the caller must answer.
     */
    static VelvoRoActivity repay(RenraLinActivity repayments, String sum) {
        repayments.binding.addButton.performClick();
        VelvoRoActivity repayment = next(repayments, VelvoRoActivity.class);
        repayment.binding.sumView.setText(sum);
        repayment.binding.okButton.performClick();
        idle();
        return repayment;
    }

    @Test
    public void aCreditIsSavedAndARepaymentRecordedFromItsSheet() {
        OperationListActivity list = credits(R.id.tile_creditors);
        saveCredit(list, "Bank", "10000");
        assertEquals(10000, money(CreditorsContract.contentUri), 0);
        try (Cursor c = rows(CreditorsContract.contentUri, "DateClose")) {
            assertTrue(c.moveToFirst() && c.isNull(0));   // an open credit has no closing date
        }

        RenraLinActivity repayments = repayments(list);
        VelvoRoActivity repayment = repay(repayments, "2500");
        waitUntil(repayment::isFinishing);
        assertEquals(2500, money(CreditorsBackContract.CONTENT_URI), 0);
        // back on the repayments list
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(repayments);
        waitUntil(() -> repayments.binding.recyclerView.getAdapter().getItemCount() == 1);

        // a long press selects the repayment for deletion
        frames();
        // The long press leads to a confirmation dialog. Its positive button deletes the
        // repayment, so both the list and the table end up empty.
        repayments.binding.recyclerView.getChildAt(0).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> repayments.binding.recyclerView.getAdapter().getItemCount() == 0);
        try (Cursor c = rows(CreditorsBackContract.CONTENT_URI, "_id")) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aCreditNeedsANameASumAndATermAndItsLastRepaymentClosesIt() {
        OperationListActivity list = credits(R.id.tile_creditors);
        // A name of one space is refused with wrong_name_cre, and then a sum of 0 is refused with
        // alert_incorrect_sum. Each refusal is a toast, and the editor stays open.
        CreditEditorActivity editor = newCredit(list, " ", "10000");
        editor.binding.btnOk.performClick();
        waitUntil(() -> editor.getString(R.string.wrong_name_cre).equals(ShadowToast.getTextOfLatestToast()));
        editor.binding.nameCreditor.setText("Bank");
        editor.binding.money.setText("0");
        editor.binding.btnOk.performClick();
        waitUntil(() -> editor.getString(R.string.alert_incorrect_sum).equals(ShadowToast.getTextOfLatestToast()));
        // a credit with interest of the second type needs its term
        StringContainsFilterArrayAdapter types = (StringContainsFilterArrayAdapter) editor.binding.typePercent.getAdapter();
        // Waits until both interest types have loaded. Clicking the view built for position 1
        // selects the second type.
        waitUntil(() -> types.getCount() == 2);
        types.getView(1, null, new FrameLayout(editor)).performClick();
        editor.binding.money.setText("10000");
        // With that type, a period of 0 is refused with wrong_percent. None of the three refusals
        // writes a credit row.
        editor.binding.period.setText("0");
        editor.binding.btnOk.performClick();
        waitUntil(() -> editor.getString(R.string.wrong_percent).equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor c = rows(CreditorsContract.contentUri)) {
            assertEquals(0, c.getCount());
        }
        editor.binding.period.setText("12");
        editor.binding.btnOk.performClick();
        waitUntil(editor::isFinishing);
        back(list, editor);

        // paying back the whole sum asks whether to close the credit
        VelvoRoActivity last = repay(repayments(list), "10000");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(last::isFinishing);
        try (Cursor c = rows(Uri.withAppendedPath(CreditorsContract.contentUri, "1"), "DebtStatus")) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void aDebtAndItsRepaymentGoToTheDebtTables() {
        // The debtors tile uses the same screens. Its rows land in the debt tables, and the
        // credits table stays empty.
        OperationListActivity list = credits(R.id.tile_debtors);
        saveCredit(list, "Neighbour", "300");
        assertEquals(300, money(DebtorsContract.contentUri), 0);
        // repay returns the repayment editor, and the wait is on that editor finishing.
        waitUntil(repay(repayments(list), "100")::isFinishing);
        assertEquals(100, money(DebtorsBackContract.CONTENT_URI), 0);
        try (Cursor c = rows(CreditorsContract.contentUri)) {
            assertEquals(0, c.getCount());
        }
    }

    /** Saves a credit whose creditor is typed over the one the editor offers (the last one saved). */
    static void saveTyped(OperationListActivity list, String offered, String creditor, String sum) {
        list.binding.secondFab.performClick();
        CreditEditorActivity editor = next(list, CreditEditorActivity.class);
        // The editor fills in the last saved creditor on its own. Waiting for that text makes sure
        // the typed name goes in after the prefill, not before it.
        waitUntil(() -> offered.equals(editor.binding.nameCreditor.getText().toString()));
        editor.binding.nameCreditor.setText(creditor);
        editor.binding.money.setText(sum);
        editor.binding.btnOk.performClick();
        waitUntil(editor::isFinishing);
        back(list, editor);
    }

    @Test
    public void aCreditorTypedByAKnownNameGetsTheCredit() {
        OperationListActivity list = credits(R.id.tile_creditors);
        ((HBApp) list.getApplication())._isPremium = true;   // a third credit is premium-only (PlanAndCreditListTest)
        saveCredit(list, "Bank", "100");
        saveTyped(list, "Bank", "Shop", "200");
        saveTyped(list, "Shop", "Bank", "300");
        // Category holds the creditor's name. The 200 credit must be Shop and the other two Bank,
        // so the third credit, typed as Bank over the offered Shop, goes to Bank.
        try (Cursor c = rows(CreditorsContract.contentUri, "Category", "Money")) {
            assertEquals(3, c.getCount());
            while (c.moveToNext()) {
                assertEquals(c.getDouble(1) == 200 ? "Shop" : "Bank", c.getString(0));
            }
        }
    }

    /** With USD chosen in the credits list, a repayment of a USD credit is refused without its rate. */
    @Test
    public void aRepaymentInAnotherCurrencyNeedsItsRate() {
        MelveVelActivity home = home();
        // addUsd creates the second currency, so position 1 of the list's currency spinner can be
        // picked.
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        OperationListActivity list = next(click(home, R.id.tile_creditors, BaseNavigationActivity.class), OperationListActivity.class);
        ((Spinner) list.findViewById(R.id.currency_spinner)).setSelection(1);
        frames();
        CreditEditorActivity editor = newCredit(list, "Bank", "1000");
        frames();
        // The USD credit is saved with a rate of 90.
        editor.binding.rate.setText("90");
        editor.binding.btnOk.performClick();
        waitUntil(editor::isFinishing);
        back(list, editor);

        RenraLinActivity repayments = repayments(list);
        repayments.binding.addButton.performClick();
        VelvoRoActivity repayment = next(repayments, VelvoRoActivity.class);
        // The repayment editor first fills in the credit's rate of 90. Replacing it with 0 is
        // refused with alert_incorrect_currency_rate, and no repayment row is written.
        waitUntil(() -> repayment.binding.rateView.getText().toString().startsWith("90"));
        repayment.binding.sumView.setText("100");
        repayment.binding.rateView.setText("0");
        repayment.binding.okButton.performClick();
        waitUntil(() -> repayment.getString(R.string.alert_incorrect_currency_rate).equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor c = rows(CreditorsBackContract.CONTENT_URI, "_id")) {
            assertEquals(0, c.getCount());
        }
    }
}
