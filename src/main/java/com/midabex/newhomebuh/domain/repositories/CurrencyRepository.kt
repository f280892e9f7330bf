/*
 * Manages currencies. It reads the default currency code, lists currencies in several shapes,
 * reads one by Uri or by code, changes a currency's order, deletes one and inserts one.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel

interface CurrencyRepository {

    fun getCurrencyCode(): String

    fun updateCurrencyOrder(currencyId: Long, newOrder: Long)

    fun getAllCurrencies(): ArrayList<CurrencyListModel>

    fun getCurrency(currencyId: Uri): CurrencyItemModel?

    fun getCurrencyByCode(currencyCode: String): Pair<String, String>

    fun getAll(): List<CurrencyModel>

    fun getCurrencies(): ArrayList<String>

    /**
     * The result is a nullable Boolean, so callers must handle three cases: true, false and null.
     */
    fun hasDefaultCurrency(): Boolean?

    fun deleteCurrency(currencyUri: Uri): List<CurrencyListFullDataModel>

    /**
     * isNewCurrency is an Int flag, and both halves of the returned pair may be null.
     */
    fun insertCurrency(currencyId: Uri, currencyData: CurrencyItemModel, isNewCurrency: Int): Pair<Uri?, Long?>

}
