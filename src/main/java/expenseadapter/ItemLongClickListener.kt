/*
 * Long-press handler for one expense row, passing the item to delegate.onMultiSelect. Unlike a
 * click, it toggles the item's selection and redraws the row whatever the multi-select flag says.
 */
package expenseadapter

import android.view.View
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import app.ui.binding.EntryRowBinding
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildViewHolder

class ItemLongClickListener(
    item: ExpensesListChildModel,
    vh: ExpensesChildViewHolder,
    private val view: View,
    private val binding: EntryRowBinding,
    delegate: ChildDelegateBridge
) : View.OnLongClickListener {
    private val item: ListChildModel = item
    private val delegate: BaseListChildAdapter.Delegate = delegate

    override fun onLongClick(view: View?): Boolean {
        item.isSelected = !item.isSelected
        ChildViewHolder.applySelection(
            this.view.context,
            binding.rootLayout,
            binding.selectCheckBox,
            item
        )
        delegate.onMultiSelect(item)
        // Returning true consumes the long press, so no click is delivered for the same gesture.
        return true
    }
}
