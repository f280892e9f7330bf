/*
 * Handles a tap on a budget list row. In multi-select mode it flips the item's selected flag and
 * passes the row layout, checkbox and item to ChildViewHolder.applySelection. In every mode it
 * then forwards the item to the delegate's onClickItem.
 */
package app.budgetlist.adapter

import android.view.View
import app.binding.BudgetItemHolder
import app.budget.list.BudgetListItemDelegate
import app.ui.base.BaseDrawerActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter.Delegate
import operationlist.adapter.ChildViewHolder

class BudgetItemClickListener(
    val item: ListChildModel,
    binder: BudgetItemBinder,
    private val view: View,
    val holder: BudgetItemHolder,
    delegate: BudgetListItemDelegate,
) : View.OnClickListener {
    private val delegate: Delegate = delegate

    override fun onClick(v: View?) {
        // Outside multi-select the selected flag stays untouched, so a plain tap only reaches the
        // delegate.
        if (BaseDrawerActivity.isMultiSelect) {
            item.isSelected = !item.isSelected
            ChildViewHolder.applySelection(
                view.context,
                holder.budgetItemLayout,
                holder.checkBox,
                item
            )
        }
        delegate.onClickItem(item)
    }
}
