/*
 * Handles a long press on an entry row, whether or not multi-select mode is already on. It flips
 * the row model's selection, restyles the row through ChildViewHolder.applySelection and passes
 * the model to the delegate's onMultiSelect.
 */
package operationlist

import android.content.Context
import android.view.View
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import app.ui.binding.EntryRowBinding
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildViewHolder

internal class ChildLongClickListener : View.OnLongClickListener {
    private val model: ListChildModel
    private val view: View
    private val binding: EntryRowBinding
    private val delegate: BaseListChildAdapter.Delegate

    constructor(
        model: ListChildModel,
        holder: BudgetItemBinder?,
        view: View,
        binding: EntryRowBinding,
        delegate: ChildDelegateBridge
    ) {
        this.model = model
        this.view = view
        this.binding = binding
        this.delegate = delegate
    }

    override fun onLongClick(v: View): Boolean {
        model.isSelected = !model.isSelected
        val ctx: Context = view.getContext()
        ChildViewHolder.applySelection(ctx, binding.rootLayout, binding.selectCheckBox, model)
        delegate.onMultiSelect(model)
        // Returning true consumes the press, so no ordinary click is delivered after it.
        return true
    }
}
