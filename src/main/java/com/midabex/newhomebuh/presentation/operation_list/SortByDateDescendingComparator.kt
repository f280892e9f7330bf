/*
 * Orders groups by descending date by swapping the arguments to compareValues, so null dates come
 * last.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

class SortByDateDescendingComparator : Comparator<ListGroupModel> {
    override fun compare(model1: ListGroupModel, model2: ListGroupModel): Int =
        compareValues(model2.date, model1.date)
}
