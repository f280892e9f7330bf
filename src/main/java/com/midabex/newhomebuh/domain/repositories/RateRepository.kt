/*
 * Reads a rate by currency id and ISO date string, or by Uri, with both results nullable. Inserts
 * a rate directly or through a suspending save.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel

interface RateRepository {
    fun getRateByDate(currencyUri: Long, dateISO: String): RateModel?
    fun getRate(rateUri: Uri): RateModel?
    fun insertRate(rateData: RateModel): Uri?

    suspend fun saveRate(sourceValues: RateModel): Uri?
}
