package app.melvevel.ui

import android.view.View
import android.widget.ImageView
import app.binding.RowBinding
import com.midabex.melvevel.ui.activity.BaseListActivity
import com.midabex.melvevel.ui.activity.CurrencyEditor
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity

/**
 * One listener class serves several screens. kind picks the handler, and target must be the type
 * that handler casts to, or onClick throws ClassCastException. Any kind above 5 goes to the
 * OperationListActivity retry handler.
 */
class ClickDispatcher(
    val kind: Int,
    val target : Any
) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when(kind){
            0 -> {
                (target as CursorTreeListFragment).onOptionsItemSelected(BaseListActivity.MenuItemAbstract(2))
            }
            // Forwards the click to the row's image view, so both run the same handler.
            1 -> {
                ((target as RowBinding).imageView as ImageView).performClick()
            }
            2 -> {
                (target as QReaderActivity).onRetryButtonClicked(v)
            }
            3 -> {
                (target as BudgetListActivity).onInsertButtonClick(v)
            }
            4 -> {
                CurrencyEditor.cancelEditing(target as CurrencyEditor, v)
            }
            5 -> {
                (target as ExchangeEditorActivity).onCancelClick(v)
            }
            else -> {
                (target as OperationListActivity).onRetryClick(v)
            }
        }
    }
}
