/*
 * Holds currency edit values and maps them either to a full CurrencyItemModel or to just its three
 * names. Callers read uri and sortOrder directly.
 */
package app.budget.state

import android.net.Uri
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel

class CurrencyItemData(
    private val nameCurrency: String,
    private val nameFull: String,
    private val nameShort: String,
    private val isVisible: Boolean,
    private val id: Long,
    private val fractionDigits: Int,
    private val roundedDigits: Int,
    private val scale: Int,
    private val rank: Int,
    val uri: Uri,
    val sortOrder: Int,
) {
    /**
     * Field names differ from the model's: isVisible fills isDefault, id fills currencyListId,
     * fractionDigits fills rate, roundedDigits fills number, scale fills currencyDecimals, and
     * rank fills rateDecimals. Keep this pairing when changing either side.
     */
    fun toCurrencyItemModel(): CurrencyItemModel {
        return CurrencyItemModel(
            nameCurrency = nameCurrency,
            nameFull = nameFull,
            nameShort = nameShort,
            isDefault = isVisible,
            currencyListId = id,
            rate = fractionDigits,
            number = roundedDigits,
            currencyDecimals = scale,
            rateDecimals = rank,
        )
    }

    /**
     * Copies only the three name strings, so a caller can use them without the numeric fields.
     */
    fun toCurrencyNames(): CurrencyNames {
        return CurrencyNames(
            nameCurrency = nameCurrency,
            nameFull = nameFull,
            nameShort = nameShort,
        )
    }
}
