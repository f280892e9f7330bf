/*
 * Wraps a list-of-groups callback in a class that can itself be called as that function, and
 * passes every list straight through.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

internal class ListCallbackAdapterAlt(
    private val function: (List<ListGroupModel>) -> Unit
) : (List<ListGroupModel>) -> Unit {

    override fun invoke(listGroupModels: List<ListGroupModel>) {
        function(listGroupModels)
    }
}
