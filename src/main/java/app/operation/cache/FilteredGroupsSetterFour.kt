/*
 * Callable object that replaces the store's filtered group list with whatever list it is invoked
 * with.
 */
package app.operation.cache

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

/**
 * Установщик для filteredGroups
 */
internal class FilteredGroupsSetterFour(
    private val store: OperationListStore
) : (List<ListGroupModel>) -> Unit {
    override fun invoke(newData: List<ListGroupModel>) {
        store.setFilteredGroups(newData)
    }
}
