/*
 * Holds one action, a data class that bundles a paging state, a flag and a LiveData of unknown
 * type.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import androidx.lifecycle.LiveData

import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS

sealed class SmsLogAction {
    /**
     * Declared inside SmsLogAction without extending it, so it is referenced as
     * SmsLogAction.StateSmsLogAction.
     */
    data class StateSmsLogAction(
        val stateSMS: StateSMS,
        val isMore: Boolean,
        val smsList: LiveData<*>
    )
}
