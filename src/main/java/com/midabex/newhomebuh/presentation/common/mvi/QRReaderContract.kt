package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Контракт QR-чекеров
 */
interface QRReaderContract
