/*
 * Refills the currency name dropdown from the list's names and, only when the editor's state is 1,
 * chooses the currency the editor starts with.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import androidx.lifecycle.viewModelScope
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel
import app.ui.widget.ContainsFilterAdapter
import kotlinx.coroutines.launch

internal class CurrencyListUpdateLambda(private val activity: CurrencyEditorActivity) : (List<CurrencyListFullDataModel>) -> Unit {

    override fun invoke(currencyList: List<CurrencyListFullDataModel>) {
        val currencyNames = currencyList.map { it.nameCurrency }
        (activity.binding.currencyNameInput.adapter as ContainsFilterAdapter).replaceItems(currencyNames)

        if (CurrencyEditorActivity.state == 1) {
            val viewModel = activity.viewModel
            var isDefault = true
            // The flag is read right after the launch, so only a result stored before the first suspension counts.
            viewModel.viewModelScope.launch {
                isDefault = viewModel.defaultCurrencyShortName() == null
            }
            // A default currency was found, so the entry whose id matches the idCurrency extra is
            // used, or the last entry if none matches; an absent extra gives -1.
            if (!isDefault) {
                val picked = currencyList.find {
                    it.id == activity.intent.getIntExtra("idCurrency", -1).toLong()
                } ?: currencyList.last()
                activity.setCurrencyName(picked.nameCurrency)
                activity.initInfo(picked)
            } else {
                // The string resource is parsed as a Long, so it must hold digits only.
                val defaultCurrencyId = activity.getString(2131886444).toLong()
                // first throws NoSuchElementException unless the list contains an entry with that
                // id.
                val defaultCurrency = currencyList.first { it.id == defaultCurrencyId }
                activity.setCurrencyName(defaultCurrency.nameCurrency)
                activity.initInfo(defaultCurrency)
            }
        }
    }
}
