package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Контракт категорий
 */
interface CategoryContract
