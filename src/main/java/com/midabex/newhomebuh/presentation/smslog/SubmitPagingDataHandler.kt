/*
 * Callback that passes each PagedList of journal SMS entries it receives to the SMS log activity's
 * adapter through submitList.
 */
package com.midabex.newhomebuh.presentation.smslog

import androidx.paging.PagedList
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import kotlin.jvm.internal.Lambda

internal class SubmitPagingDataHandler(val activity: SmsLogActivity) : Lambda<Unit>(1), Function1<PagedList<JournalSMS>, Unit> {
    override fun invoke(p1: PagedList<JournalSMS>) {
        activity.mAdapter.submitList(p1)
    }

}
