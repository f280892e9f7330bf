/*
 * Handles a long press on a credit row. It toggles the model's selection, restyles the row and
 * checkbox, and reports the model through onMultiSelect. Unlike a tap, it toggles whether or not
 * multi-select is already on.
 */
package creditlist

import android.view.View
import app.ui.binding.ButtonBinding
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildViewHolder

class ItemLongClickListener(
    val model: CreditListChildModel,
    binder: BudgetItemBinder,
    val view: View,
    val binding: ButtonBinding,
    delegate: ChildDelegateBridge
) : View.OnLongClickListener {

    val delegate: BaseListChildAdapter.Delegate = delegate

    override fun onLongClick(view: View): Boolean {
        model.isSelected = !model.isSelected
        ChildViewHolder.applySelection(
            this.view.context,
            binding.creditItemLayout,
            binding.checkBox,
            model
        )

        delegate.onMultiSelect(model)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
