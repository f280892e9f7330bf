package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Контракт расходов/доходов
 */
interface BankContract
