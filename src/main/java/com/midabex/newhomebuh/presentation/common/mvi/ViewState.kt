package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Базовый интерфейс для состояний
 */
interface ViewState
