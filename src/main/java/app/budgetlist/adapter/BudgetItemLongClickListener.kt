/*
 * Handles a long press on a budget list row. It flips the item's selected flag, passes the row
 * layout, checkbox and item to ChildViewHolder.applySelection, and reports the item to the
 * delegate's onMultiSelect, whether or not multi-select mode is already on.
 */
package app.budgetlist.adapter

import android.view.View
import app.binding.BudgetItemHolder
import app.budget.list.BudgetListItemDelegate
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter.Delegate
import operationlist.adapter.ChildViewHolder

class BudgetItemLongClickListener(
    val item: ListChildModel,
    binder: BudgetItemBinder,
    private val view: View,
    val holder: BudgetItemHolder,
    delegate: BudgetListItemDelegate
) : View.OnLongClickListener {
    private val delegate: Delegate = delegate

    override fun onLongClick(v: View?): Boolean {

        item.isSelected = !item.isSelected
        ChildViewHolder.applySelection(
            view.context,
            holder.budgetItemLayout,
            holder.checkBox,
            item
        )

        delegate.onMultiSelect(item)

        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click to this row.
        return true
    }
}
