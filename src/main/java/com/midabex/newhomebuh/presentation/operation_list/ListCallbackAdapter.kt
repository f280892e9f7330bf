/*
 * Wraps a function that takes a list of groups so it can be passed as a function value, and
 * forwards each list unchanged.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

internal class ListCallbackAdapter(
    private val function: (List<ListGroupModel>) -> Unit
) : (List<ListGroupModel>) -> Unit {

    override fun invoke(list: List<ListGroupModel>) {
        function(list)
    }
}
