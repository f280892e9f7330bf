package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Действия с кредитами
 */
interface CreditActionInterface
