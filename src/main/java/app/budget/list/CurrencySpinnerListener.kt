/*
 * Applies a currency picked in the spinner across the screen. On each selection it reads the
 * matching entry from the view model's currency list. It then stores the entry's id and short name
 * in the application object, updates the view model's short name, shows the full name in the text
 * view and asks the activity to reload its items.
 */
package app.budget.list

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class CurrencySpinnerListener(
    private val activity: BudgetListActivity,
    private val currencySpinner: Spinner,
    private val currencyText: TextView
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The cast throws if currencyList has no value yet. The spinner position is used as an
        // index here, so the spinner's entries must follow the same order as this list.
        val items = activity.viewModel.currencyList.value as List<*>
        val selected = items[currencySpinner.selectedItemPosition] as CurrencyListModel
        (activity.applicationContext as HBApp)
            .setCurrentCurrency(selected.id, selected.currencyShortName)
        activity.viewModel.setCurrentCurrencyShortName(selected.currencyShortName)
        currencyText.text = selected.currencyFullName
        // Items are reloaded only after the new currency has been stored in both places.
        activity.updateItems()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // no-op
    }
}
