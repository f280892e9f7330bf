/*
 * Wraps a callback as a Function1, so a loaded list of group models is passed to it unchanged.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

internal class GroupListConsumer(private val callback: (List<ListGroupModel>) -> Unit) : Function1<List<ListGroupModel>, Unit> {
    override fun invoke(p1: List<ListGroupModel>) {
        callback(p1)
    }
}
