package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Контракт чека
 */
interface ReceiptContract
