/*
 * Each screen contract exposes a mutable LiveData of state S and two EventChannel streams.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import androidx.lifecycle.MutableLiveData
import app.flow.EventChannel

/**
 * Базовый контракт
 */
interface BaseContract<S> {

    val liveState: MutableLiveData<S>

    val stateFlow: EventChannel
    val eventFlow: EventChannel
}
