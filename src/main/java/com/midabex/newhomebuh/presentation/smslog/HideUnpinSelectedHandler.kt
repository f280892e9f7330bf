/*
 * One-argument callback that ignores its argument and asks the SMS log activity to hide its
 * unpin-selected dialog.
 */
package com.midabex.newhomebuh.presentation.smslog

import kotlin.jvm.internal.Lambda

internal class HideUnpinSelectedHandler(val activity: SmsLogActivity) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        activity.hideUnpinSelectedDialog()
    }
}
