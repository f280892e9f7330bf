/*
 * Handles a currency pick. It records the pick in the view model and stores the currency id on the
 * activity. It then shows the name without refiltering and closes the list. Only after that does
 * it ask the activity to check the rate and refresh.
 */
package app.credit.editor

import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

internal class CurrencySelectDelegate(

    private val activity: CreditEditorActivity

) : StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        activity.viewModel.selectCurrencyByFullName(selectedItem)

        activity.selectedCurrencyInEditor = (activity.viewModel.getCurrencyIdByFullName(selectedItem))

        activity.binding.apply autoCompleteTextView@{

            currency.apply {

                setText(selectedItem, false)

                dismissDropDown()
            }

        }
        activity.checkForRate()
        activity.updateAfterSelectCurrency()

    }

}
