/*
 * Reads and writes currency rates through a content provider as the RateRepository implementation.
 * getRate and getRateByDate turn only the first cursor row into a RateModel, and return null when
 * the cursor is null or has no rows. saveRate looks up a row by date and currency id. It then
 * hands a new rate to insertRate or updates the matched row through its _id. Every cursor is
 * closed by use.
 */
package app.backup

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.midabex.melvevel.RateContract
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.RateRepository
import compat.AppUtils

class ContentRateRepository(
        private val context: Context
) : RateRepository {

        companion object {
                /**
                 * Projection for getRate; its order fixes the indices 0, 1 and 2 that are read
                 * there.
                 */
                private val rateColumns = arrayOf(
                        "MyCurrency_id",
                        "MyDate",
                        "Rate"
                )
        }

        override fun getRate(uri: Uri): RateModel? {
                return context.contentResolver.query(
                                uri,
                                rateColumns, null, null, null
                        )?.use { c ->
                                if (!c.moveToFirst()) return@use null

                                // Values are passed positionally in projection order: currency id,
                                // then date, then rate.
                                RateModel(
                                        c.getLong(0),
                                        c.getLong(1),
                                        c.getDouble(2)
                                )
                        }
        }

        override fun getRateByDate(date: Long, currency: String): RateModel? {
                // Sorting by MyDate descending puts the latest rate on or before date first. With
                // rows dated 5, 8 and 12 and a date of 10, rows 5 and 8 match and row 8 is read.
                return context.contentResolver.query(
                        RateContract.contentUri,
                        AppUtils.rateColumns,
                        "MyCurrency = ? AND MyDate <= $date",
                        arrayOf(currency),
                        "MyDate desc, MyCurrency"
                )?.use { c ->
                        if (!c.moveToFirst()) return@use null

                        // Only date and rate are set, read at indices 2 and 1 of
                        // AppUtils.rateColumns; the other RateModel fields take their defaults.
                        RateModel(
                                date = c.getLong(2),
                                rate = c.getDouble(1)
                        )
                }
        }

        override fun insertRate(model: RateModel): Uri? {
                // Returns the URI the provider gives for the new row, or null if the provider
                // gives none.
                return context.contentResolver.insert(
                        RateContract.contentUri,
                        ContentValues().apply {
                                put("MyDate", model.date)
                                put("Rate", model.rate)
                                put("MyCurrency", model.currencyId)
                        }
                )
        }

        // Updates the existing rate for this date and currency, or inserts a new one.
        override suspend fun saveRate(model: RateModel): Uri? {
                val saveUri = RateContract.contentUri
                // When the query returns a null cursor, the whole call returns null and nothing is
                // inserted.
                return context.contentResolver.query(
                        saveUri,
                        arrayOf("_id"),
                        "MyDate = ${model.date} AND MyCurrency = ${model.currencyId}",
                        null,
                        null
                )?.use { c ->
                        if (!c.moveToFirst()) {
                                return@use insertRate(model)
                        }
                        // Appending the row's _id to the table URI addresses exactly the matched
                        // row for the update.
                        val uri = Uri.withAppendedPath(saveUri, c.getString(0))
                        // The count of updated rows is not checked; the row URI is returned either
                        // way.
                        context.contentResolver.update(
                                uri,
                                ContentValues().apply {
                                        put("Rate", model.rate)
                                        put("MyDate", model.date)
                                        put("MyCurrency", model.currencyId)
                                },
                                null,
                                null
                        )
                        uri
                }
        }

}
