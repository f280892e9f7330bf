/*
 * Handles a pick in the currency spinner. It takes the CurrencyListModel at the spinner's selected
 * position, stores its id and short name on the activity and the view model, refreshes the
 * activity's child list, and shows the full name when a label was given.
 */
package operationlist.ui

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class CurrencySelectionListener(
    private val activity: OperationListActivity,
    private val currencySpinner: Spinner,
    private val fullNameView: TextView?
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The !! throws if the currency list is still null, and the cast throws if the element is
        // not a CurrencyListModel.
        val currencies = activity.viewModel.currencyList.value!!
        val currency = currencies[currencySpinner.selectedItemPosition] as CurrencyListModel
        activity.currentCurrency = currency.id
        activity.currentCurrencyShort = currency.currencyShortName
        activity.viewModel.setCurrentCurrencyShortName(currency.currencyShortName)
        activity.updateChildList()
        if (fullNameView != null) {
            fullNameView.text = currency.currencyFullName
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
