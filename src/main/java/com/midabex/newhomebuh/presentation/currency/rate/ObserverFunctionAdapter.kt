/*
 * Lets a plain lambda act as a LiveData Observer. Equality and hash come from the wrapped
 * function, so two adapters around the same lambda match, for example when an observer is removed.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function(value)

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && this.function == other.getFunctionDelegate()

    override fun hashCode(): Int =
        function.hashCode()

}
