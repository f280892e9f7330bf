/*
 * Orders groups by ascending date; compareValues places a null date before any non-null one.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

class SortByDateComparator : Comparator<ListGroupModel> {
    override fun compare(model1: ListGroupModel, model2: ListGroupModel): Int =
        compareValues(model1.date, model2.date)
}
