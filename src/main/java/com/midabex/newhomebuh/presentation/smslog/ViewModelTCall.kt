/*
 * No-argument function reference that calls clearAll on its receiver, which is cast to
 * SmsLogViewModel only when invoked.
 */
package com.midabex.newhomebuh.presentation.smslog

import kotlin.jvm.internal.FunctionReferenceImpl
import app.smslog.SmsLogViewModel

internal class ViewModelTCall(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke() {
        (this.receiver as SmsLogViewModel).clearAll()
    }
}
