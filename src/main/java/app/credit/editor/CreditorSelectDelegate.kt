/*
 * Handles a pick from the credit status drop-down. It passes the chosen name to the view model,
 * then shows it in the field without refiltering and closes the list.
 */
package app.credit.editor

import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

internal class CreditorSelectDelegate(

     val activity: CreditEditorActivity

) : StringContainsFilterArrayAdapter.Delegate {

    override fun itemSelected(selectedItem: String) {

        activity.viewModel.selectCreditStatusByName(selectedItem)

        activity.binding.apply autoCompleteTextView@{

            creditStatus.apply {

                setText(selectedItem, false)

                dismissDropDown()
            }
        }
    }
}
