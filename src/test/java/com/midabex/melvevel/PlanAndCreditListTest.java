package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28 and J34: the Plan expenses and Creditors tiles list their rows of all time; the add button opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class PlanAndCreditListTest {
    @Test
    public void plansOfAllTimeAreListedAndTheAddButtonOpensThePlanEditor() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        for (long day : new long[] {TODAY + 30 * 86_400L, TODAY + 400 * 86_400L}) {
            insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                    "Money", 50, "MyDate", day, "NumCurrency", 1, "Quantity", 1, "Period", -30);
        }
        OperationListActivity list = fromTile(home, R.id.tile_plan_expenses);
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("100.00"));
        assertEquals(2, list.getGroupAdapter().getItemCount());

        list.binding.secondFab.performClick();
        PlanEditorActivity editor = next(list, PlanEditorActivity.class);
        assertEquals(Intent.ACTION_INSERT, editor.getIntent().getAction());
        assertEquals(PlanExpensesContract.contentUri, editor.getIntent().getData());
    }

    @Test
    public void creditsAreListedWithWhatIsRepaidAndWhatIsLeft() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        Uri bank = insert(CategoryContract2.contentUri, "Name", 1, "Category", "Bank", "CategoryType", 4);
        insert(CreditorsContract.contentUri, "Account", card.getLastPathSegment(), "Category", bank.getLastPathSegment(),
                "Money", 1000, "MyDate", TODAY, "DebtPercent", 10, "Total", 300, "NumCurrency", 1);
        OperationListActivity list = fromTile(home, R.id.tile_creditors);
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("1,000.00"));
        assertEquals(View.VISIBLE, list.binding.captionText.getVisibility());
        // refunded 300 of 1000 at 10 %: 800 left
        waitUntil(() -> list.binding.captionText.getText().toString().contains("300.00")
                && list.binding.footerText.getText().toString().contains("800.00"));
        assertEquals(1, firstGroupRows(list).getChildCount());
    }
}
