package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Базовый интерфейс для событий
 */
interface Action
