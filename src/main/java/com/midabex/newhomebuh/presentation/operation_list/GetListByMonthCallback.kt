/*
 * Wraps a month-list lambda in a named function class, whose invoke hands each received list to it
 * unchanged.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

internal class GetListByMonthCallback(private val callback: (list: List<ListGroupModel>) -> Unit) :
    (List<ListGroupModel>) -> Unit {
    override fun invoke(it: List<ListGroupModel>) {
        callback(it)
    }
}
