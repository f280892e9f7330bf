/*
 * Wraps a plain callback as a LiveData observer. Equality and hash come from the wrapped function,
 * so two wrappers around the same function count as one observer when added or removed.
 */
package com.midabex.newhomebuh.presentation.expenses

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?) = if (other !is Observer<*>){
        false
    } else if(other is FunctionAdapter){
        function == other.getFunctionDelegate()
    } else {
        false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
