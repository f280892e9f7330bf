/*
 * Handles a long press on a list row. Whether or not multi-select is already on, it flips the row
 * model's selection flag, redraws the row's selection look and passes the model to the delegate's
 * onMultiSelect.
 */
package renralin.adapter

import android.view.View
import app.ui.binding.CreditBackItemBinding
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter.Delegate
import renralin.RenraLinItemClickListener
import operationlist.adapter.ChildViewHolder

// ── View.OnLongClickListener ─────────────────────────────────────────────────

class ItemLongClickListener(
    val model: ListChildModel,
    holder: BudgetItemBinder,
    val view: View,
    val binding: CreditBackItemBinding,
    delegate: RenraLinItemClickListener,
) : View.OnLongClickListener {

    val delegate: Delegate = delegate

    // -------------------------------------------------------------------------

    override fun onLongClick(v: View): Boolean {
        model.isSelected = !model.isSelected
        ChildViewHolder.applySelection(
            view.context, binding.itemContainer, binding.itemSelector, model
        )
        delegate.onMultiSelect(model)
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true
    }
}
