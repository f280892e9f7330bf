/*
 * Passes the DialogInterface to the receiver's negativeButtonListener, casting the receiver to
 * SmsLogActivity at call time, so any other receiver throws there.
 */
package com.midabex.newhomebuh.presentation.smslog

import android.content.DialogInterface
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NegativeButtonHandlerE(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<DialogInterface, Any?> {
    override fun invoke(p1: DialogInterface) {
        (this.receiver as SmsLogActivity).negativeButtonListener(p1)
    }
}
