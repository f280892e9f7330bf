/*
 * Callable that hands the list it is invoked with to the store, replacing the full group list.
 */
package app.operation.cache

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

/**
 * Установщик для allGroups
 */
internal class AllGroupsSetterThree(
    private val store: OperationListStore
) : (List<ListGroupModel>) -> Unit {
    override fun invoke(newData: List<ListGroupModel>) {
        store.setAllGroups(newData)
    }
}
