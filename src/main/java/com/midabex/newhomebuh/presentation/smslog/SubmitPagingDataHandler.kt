package com.midabex.newhomebuh.presentation.smslog

import androidx.paging.r_2
import kotlin.jvm.internal.Lambda

internal class SubmitPagingDataHandler(val activity: SmsLogActivity) : Lambda<Unit>(1), Function1<r_2, Unit> {
    override fun invoke(p1: r_2) {
        // Every emitted value goes straight to the activity's adapter, with no filtering.
        activity.mAdapter.D(p1)
    }

}
