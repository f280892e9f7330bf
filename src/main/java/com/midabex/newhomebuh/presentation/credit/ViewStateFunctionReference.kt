/*
 * Forwards each ViewState to the activity's observeViewState method.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.presentation.common.mvi.ViewState

/**
 * Наблюдаем за состоянием экрана.
 */
internal class ViewStateFunctionReference(private val receiver: CreditEditorActivity): (ViewState) -> Unit {
    override fun invoke(state: ViewState) =
        receiver.observeViewState(state)
}
