package operationlist.adapter

import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter

/**
 * Forwards the events of a child adapter to the delegate of the group adapter.
 */

class ChildDelegateBridge(private val adapter: OperationGroupAdapter) : BaseListChildAdapter.Delegate {
    /**
     * Each call goes unchanged to the activity held by the group adapter.
     */
    override fun errorTypeCast() {
        adapter.delegate.onError()
    }

    override fun onClickItem(item: ListChildModel) {
        adapter.delegate.onClickItem(item)
    }

    override fun onMultiSelect(item: ListChildModel) {
        adapter.delegate.onMultiSelect(item)
    }
}
