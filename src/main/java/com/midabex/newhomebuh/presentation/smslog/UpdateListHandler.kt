/*
 * Callback that hands a list of ListChildModel items to the SMS log activity's updateList, typed
 * as a list of JournalSMS.
 */
package com.midabex.newhomebuh.presentation.smslog

import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import kotlin.jvm.internal.Lambda

internal class UpdateListHandler(val activity: SmsLogActivity) : Lambda<Unit>(1), Function1<ArrayList<ListChildModel>, Unit> {
    override fun invoke(p1: ArrayList<ListChildModel>) {
        // Generic types are erased at run time, so this cast checks nothing about the elements,
        // and a non-JournalSMS item fails only when it is read as one.
        @Suppress("UNCHECKED_CAST")
        activity.updateList(updatedList = p1 as ArrayList<JournalSMS>)
    }

}
