/*
 * Groups the three currency name strings that CurrencyItemData.toCurrencyNames produces.
 */
package app.budget.state

class CurrencyNames(
    val nameCurrency: String,
    val nameFull: String,
    val nameShort: String,
)
