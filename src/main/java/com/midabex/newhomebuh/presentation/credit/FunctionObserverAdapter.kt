/*
 * Lets a plain lambda act as a LiveData Observer.
 */
package com.midabex.newhomebuh.presentation.credit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Универсальная обертка для функциональных интерфейсов.
 */
internal class FunctionObserverAdapter<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        callback(t)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Two adapters wrapping the same callback count as one observer, because equality compares
     * only the delegates.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            callback == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Matches equals, which also compares only the callback.
        return (callback as Any).hashCode()
    }
}
