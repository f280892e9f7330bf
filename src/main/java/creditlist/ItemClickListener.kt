/*
 * Handles a tap on a credit row. In multi-select mode it flips the model's isSelected and restyles
 * the row and checkbox. In every mode it then reports the model to the delegate through
 * onClickItem.
 */
package creditlist

import android.view.View
import app.ui.base.BaseDrawerActivity
import app.ui.binding.ButtonBinding
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildViewHolder

class ItemClickListener(
    val model: CreditListChildModel,
    binder: BudgetItemBinder,
    val view: View,
    val binding: ButtonBinding,
    delegate: ChildDelegateBridge
) : View.OnClickListener {

    /**
     * The bridge is stored under the Delegate interface whose callback onClick invokes.
     */
    val delegate: BaseListChildAdapter.Delegate = delegate

    override fun onClick(view: View) {
        if (BaseDrawerActivity.isMultiSelect) {
            model.isSelected = !model.isSelected
            ChildViewHolder.applySelection(
                this.view.context,
                binding.creditItemLayout,
                binding.checkBox,
                model
            )
        }

        // This runs after the toggle, so the delegate sees the updated isSelected.
        delegate.onClickItem(model)
    }
}
