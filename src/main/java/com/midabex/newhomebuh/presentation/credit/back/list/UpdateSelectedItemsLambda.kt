/*
 * Passes a received list to the activity's updateSelectedItemsAndAdapter; the list must not be
 * null.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

import com.midabex.newhomebuh.domain.models.ListChildModel

internal class UpdateSelectedItemsLambda(private val activity: RenraLinActivity) : (ArrayList<ListChildModel>?) -> Unit {

    override fun invoke(list: ArrayList<ListChildModel>?) {
        activity.updateSelectedItemsAndAdapter(list!!)
    }
}
