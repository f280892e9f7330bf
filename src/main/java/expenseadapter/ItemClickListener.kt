/*
 * Click handler for one expense row. In multi-select mode, a click toggles the item's isSelected
 * flag and redraws the row's selection state. In every mode the delegate then receives onClickItem
 * with the item, so it sees the already toggled flag.
 */
package expenseadapter

import android.view.View
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import app.ui.base.BaseDrawerActivity
import app.ui.binding.EntryRowBinding
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildViewHolder

class ItemClickListener(
    item: ExpensesListChildModel,
    vh: ExpensesChildViewHolder,
    private val view: View,
    private val binding: EntryRowBinding,
    delegate: ChildDelegateBridge
) : View.OnClickListener {
    /**
     * Stored as ListChildModel, the type that applySelection and the delegate take.
     */
    private val item: ListChildModel = item
    private val delegate: BaseListChildAdapter.Delegate = delegate

    override fun onClick(v: View?) {
        if (BaseDrawerActivity.Companion.isMultiSelect) {
            item.isSelected = !item.isSelected
            ChildViewHolder.applySelection(
                view.context,
                binding.rootLayout,
                binding.selectCheckBox,
                item
            )
        }
        delegate.onClickItem(item)
    }
}
