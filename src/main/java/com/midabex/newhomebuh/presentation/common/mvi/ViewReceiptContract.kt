package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Контракт просмотра чека
 */
interface ViewReceiptContract
