/*
 * Handles a tap on a list row. In multi-select mode it flips the row model's selection flag and
 * redraws the row's selection look. In every mode it then reports the model to the delegate.
 */
package renralin.adapter

import android.view.View
import app.ui.base.BaseDrawerActivity
import app.ui.binding.CreditBackItemBinding
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter.Delegate
import renralin.RenraLinItemClickListener
import operationlist.adapter.ChildViewHolder

// -----------------------------------------------------------------------------
// ── View.OnClickListener ─────────────────────────────────────────────────────

class ItemClickListener(
    val model: ListChildModel,
    holder: BudgetItemBinder,
    val view: View,
    val binding: CreditBackItemBinding,
    delegate: RenraLinItemClickListener,
) : View.OnClickListener {

    val delegate: Delegate = delegate

    // -------------------------------------------------------------------------

    override fun onClick(v: View) {
        // The flag is read at tap time, not at bind time, so a mode change after binding takes
        // effect on the next tap.
        if (BaseDrawerActivity.isMultiSelect) {
            model.isSelected = !model.isSelected
            ChildViewHolder.applySelection(
                view.context, binding.itemContainer, binding.itemSelector, model
            )
        }
        // This runs after any flag change, so the delegate sees the updated isSelected.
        delegate.onClickItem(model)
    }
}
