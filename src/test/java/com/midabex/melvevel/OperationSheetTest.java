/*
 * Tests the bottom sheet that a tap on a list row opens: each test seeds operations through the
 * OperationListTest helpers, opens a list from a home tile, picks one sheet option by its view id
 * and then checks the intent of the screen that starts or the rows written afterwards. Edit,
 * duplicate and make-a-plan are checked on one expense; a separate setup with two existing plans
 * expects the premium screen instead; a receipt linked to the expense is offered for viewing; and
 * a plan's Execute now writes an expense.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22's item sheet: edit, duplicate, make-a-plan and view-receipt open their screens on the item; a third plan needs premium; a plan's Execute now. */
@RunWith(RobolectricTestRunner.class)
public class OperationSheetTest {
    /**
     * Always uses the first row of the first day group; idle lets the sheet attach before it is
     * found by tag.
     */
    static void sheetOption(OperationListActivity list, int option) {
        firstGroupRows(list).getChildAt(0).performClick();
        idle();
        list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView().findViewById(option).performClick();
    }

    @Test
    public void theSheetOpensTheEditorsOnTheItem() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        expense(card, 1, 100.5, TODAY);
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 1);
        // Id 1 is the id the single seeded expense is expected to have in the test's database.
        Uri item = Uri.withAppendedPath(ExpensesContract.contentUri, "1");

        sheetOption(list, R.id.llEdit);
        ExpensesEditorActivity edit = next(list, ExpensesEditorActivity.class);
        // Edit opens on the item's own Uri with ACTION_EDIT, while duplicate opens on the table
        // Uri and passes the source item in the "dublicateUri" extra.
        assertEquals(Intent.ACTION_EDIT, edit.getIntent().getAction());
        assertEquals(item, edit.getIntent().getData());

        sheetOption(list, R.id.llDuplicate);
        ExpensesEditorActivity copy = next(list, ExpensesEditorActivity.class);
        assertEquals(ExpensesContract.contentUri, copy.getIntent().getData());
        assertEquals(item.toString(), copy.getIntent().getStringExtra("dublicateUri"));
        copy.findViewById(R.id.btnOk).performClick();
        // Saving the copy adds a second row.
        waitUntil(() -> rows(ExpensesContract.contentUri) == 2);

        sheetOption(list, R.id.llPlan);
        PlanEditorActivity plan = next(list, PlanEditorActivity.class);
        assertEquals(PlanExpensesContract.contentUri, plan.getIntent().getData());
        // The plan editor receives the expense's money as the string "100.5".
        assertEquals("100.5", plan.getIntent().getStringExtra("Money"));
    }

    @Test
    public void withTwoPlansAlreadyMakeAPlanLeadsToPremium() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        expense(card, 1, 5, TODAY);
        // Two plans dated on the next two days; with them, the sheet's plan option is expected to
        // lead to PremiumActivity instead of the plan editor.
        for (int i = 1; i <= 2; i++) {
            insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                    "Money", i, "MyDate", TODAY + 86_400L * i, "NumCurrency", 1, "Quantity", 1);
        }
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 1);
        sheetOption(list, R.id.llPlan);
        next(list, PremiumActivity.class);
    }

    @Test
    public void anExpenseFromAReceiptOffersToViewIt() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        expense(card, 1, 100.5, TODAY);
        Uri receipt = insert(QrCodeContract.contentUri, "QRCode", "t=20261217T1200&s=100.50", "QrJson", "{}");
        // Links the receipt row to expense id 1; the view intent must carry the receipt's QRCode
        // text in its "code" extra.
        insert(QrCodeTransactionContract.contentUri, "QRCodeId", receipt.getLastPathSegment(), "ExpensesId", 1);
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 1);

        sheetOption(list, R.id.tvOptionViewReceipt);
        // The started intent is read directly, so the receipt screen is not created.
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewReceiptActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("t=20261217T1200&s=100.50", view.getStringExtra("code"));
    }

    /** J28: a plan's Execute now opens the expense editor in the plan's category (here a top-level one) and saves it. */
    @Test
    public void aPlansExecuteNowSavesTheExpenseInThePlansCategory() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // A plan dated tomorrow, so it appears in the plan tile's list.
        insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                "Money", 50, "MyDate", TODAY + 86_400L, "NumCurrency", 1, "Quantity", 1, "Period", -30);
        OperationListActivity list = fromTile(home, R.id.tile_plan_expenses);
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 1);

        sheetOption(list, R.id.llActivate);
        // Saving the editor that Execute now opens writes one expense whose money, index 0 of
        // moneyAndDate, must equal the plan's 50.
        next(list, ExpensesEditorActivity.class).findViewById(R.id.btnOk).performClick();
        waitUntil(() -> rows(ExpensesContract.contentUri) == 1);
        assertEquals(50, PlanEventsTest.moneyAndDate(ExpensesContract.contentUri)[0], 0);
    }
}
