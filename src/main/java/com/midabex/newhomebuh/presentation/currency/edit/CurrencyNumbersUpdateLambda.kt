/*
 * Fills the number dropdown and hides the default checkbox and the number label when exactly one
 * number is offered. In state 1 it works on a copy of the list, may append a next number, sets the
 * editor's current number and also checks the checkbox before hiding it.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.widget.ContainsFilterAdapter
import kotlinx.coroutines.launch

internal class CurrencyNumbersUpdateLambda(private val activity: CurrencyEditorActivity) : (List<String>) -> Unit {

    override fun invoke(numberList: List<String>) {
        if (CurrencyEditorActivity.state == 1) {
            val numbers = numberList.toMutableList()
            val viewModel = activity.viewModel
            var isDefault = true
            // The flag is read right after the launch, so only a result stored before the first suspension counts.
            viewModel.viewModelScope.launch {
                isDefault = viewModel.defaultCurrencyShortName() == null
            }
            if (!isDefault) {
                // With a default currency found, offers the next number, one past the list size;
                // for example "1" and "2" gain "3".
                numbers.add((numberList.size + 1).toString())
            }
            (activity.binding.numberInput.adapter as ContainsFilterAdapter).replaceItems(numbers)
            // A number already kept in the view model wins; otherwise the first offered number is
            // used, which throws on an empty list.
            activity.setNumber(activity.viewModel.number ?: numbers.first())
            // The checkbox is checked before hiding, so a lone number leaves it set.
            if (numbers.size == 1) {
                activity.binding.defaultCheckBox.apply {
                    isChecked = true
                    visibility = View.GONE
                }
                activity.binding.numberLabel.apply {
                    visibility = View.GONE
                }
            }
        } else {
            (activity.binding.numberInput.adapter as ContainsFilterAdapter).replaceItems(numberList)
            // Outside state 1 the list is shown unchanged and the hidden checkbox keeps its
            // checked state.
            if (numberList.size == 1) {
                activity.binding.defaultCheckBox.apply {
                    visibility = View.GONE
                }
                activity.binding.numberLabel.apply {
                    visibility = View.GONE
                }
            }
        }
    }
}
