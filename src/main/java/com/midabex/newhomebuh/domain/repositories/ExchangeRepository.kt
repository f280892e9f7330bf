/*
 * Reads an exchange by its rate Uri and inserts one, returning a non-null Uri.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel

interface ExchangeRepository {

    fun getExchange(exchangeRateUri: Uri): ExchangeModel

    fun insertExchange(exchangeRateUri: Uri, sourceValues: ExchangeModel): Uri
}
