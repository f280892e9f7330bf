/*
 * Opens the expense list from its home tile, then uses the list's drawer to switch to incomes,
 * which goes through the hub before the incomes list starts. It checks the new list's Uri and
 * toolbar title. Its second add button must then open the editor in insert mode on the incomes
 * Uri.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.fromTile;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;

import android.content.Intent;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: the list's drawer switches to another list through the hub; that list's add button opens its editor. */
@RunWith(RobolectricTestRunner.class)
public class ListDrawerTest {
    @Test
    public void theDrawerOpensIncomesWhoseAddButtonOpensTheEditor() {
        OperationListActivity expenses = fromTile(home(), R.id.tile_expenses);
        expenses.binding.navigationView.getMenu().performIdentifierAction(R.id.incomes, 0);
        // The drawer entry first starts the hub, which starts the incomes list; the nested next
        // calls read each in turn.
        OperationListActivity incomes = next(next(expenses, BaseNavigationActivity.class), OperationListActivity.class);
        assertEquals(IncomesContract.contentUri, incomes.getIntent().getData());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.incomes_title), incomes.binding.toolbar.getTitle().toString());

        incomes.binding.secondFab.performClick();
        ExpensesEditorActivity editor = next(incomes, ExpensesEditorActivity.class);
        // The same editor class serves incomes, and the data Uri selects which table the insert
        // goes to.
        assertEquals(Intent.ACTION_INSERT, editor.getIntent().getAction());
        assertEquals(IncomesContract.contentUri, editor.getIntent().getData());
    }
}
