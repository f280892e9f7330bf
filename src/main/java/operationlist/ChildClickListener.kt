/*
 * Handles a tap on one entry row. In multi-select mode it flips the row model's isSelected flag
 * and restyles the row layout and checkbox through ChildViewHolder.applySelection. In every mode
 * it then passes the model to the delegate's onClickItem.
 */
package operationlist

import android.content.Context
import android.view.View
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import app.ui.binding.EntryRowBinding
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildViewHolder
import app.ui.base.BaseDrawerActivity

internal class ChildClickListener : View.OnClickListener {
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

    override fun onClick(v: View) {
        // The toggle runs before onClickItem, so the delegate already sees the model's new
        // isSelected value.
        if (BaseDrawerActivity.isMultiSelect) {
            model.isSelected = !model.isSelected
            val ctx: Context = view.getContext()
            ChildViewHolder.applySelection(ctx, binding.rootLayout, binding.selectCheckBox, model)
        }
        delegate.onClickItem(model)
    }
}
