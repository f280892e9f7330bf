/*
 * Applies a loaded currency item to the editor: a null item is ignored, and otherwise the matching
 * entry of the view model's currency list sets the shown name and info before the item itself goes
 * to setInfo.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel

internal class CurrencyInfoSelectedLambda(private val activity: CurrencyEditorActivity) : (CurrencyItemModel?) -> Unit {

    override fun invoke(info: CurrencyItemModel?) {
        info?.let { item ->
            activity.viewModel.currencyList.value?.let {
                val currencyListItem = it.find { currencyItem ->
                    currencyItem.id == item.currencyListId
                }
                currencyListItem?.let { currency ->
                    activity.setCurrencyName(currency.nameCurrency)
                    // The list entry keeps its other fields but takes all three names from the
                    // item.
                    activity.initInfo(
                        currency.copy(
                            nameCurrency = item.nameCurrency,
                            nameFull = item.nameFull,
                            nameShort = item.nameShort,
                        )
                    )
                }
            }
            // Runs even when the list is unloaded or has no entry with the item's currencyListId.
            activity.setInfo(item)
        }
    }
}
