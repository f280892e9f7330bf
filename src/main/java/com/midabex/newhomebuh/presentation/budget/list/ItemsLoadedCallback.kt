/*
 * Applies a freshly loaded budget list to the screen in order: adapter contents, empty-state view,
 * total sum, currency menu and premium layout, and hides the progress bar last.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.view.View
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import app.ui.binding.SpinnerBinding

internal class ItemsLoadedCallback(
    private val activity: BudgetListActivity
) : (List<BudgetListModel>) -> Unit {

    override fun invoke(list: List<BudgetListModel>) {
        // Обновляем адаптер
        activity.adapter?.setItems(ArrayList(list))

        // Управляем видимостью "пустого" экрана
        val noDataView = activity.binding.includeLayout?.root
        // An empty list shows the placeholder, and any item hides it.
        noDataView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

        // Обновляем общую сумму
        activity.updateTotalSum(list)

        // Обновляем состояние меню валют
        if (activity.adapter?.query != activity.currentCurrencyShort) {
            // This block runs only when the adapter's query differs from currentCurrencyShort; a
            // null currency skips the view-model update but still re-selects the menu below.
            activity.currentCurrencyShort?.let { currency ->
                activity.viewModel.setCurrentCurrencyShortName(currency)
            }
            // If binding the toolbar as a spinner throws, null is passed on instead of crashing.
            val selectedCurrencySpinner = runCatching {
                SpinnerBinding.bind(activity.binding.budgetListToolbar).spinner
            }.getOrNull()
            activity.selectCurrentCurrencyInMenu(selectedCurrencySpinner)
        }

        // Управляем видимостью layout'а Premium
        activity.changePremiumLayoutVisibility(list.size, OperationListActivity.operationType)

        // Скрываем прогресс-бар
        activity.changeProgressBarVisibility(false)
    }
}
