/*
 * Handles a rate type pick. It selects the type in the view model and runs the activity's
 * table-shares check. It then shows the name without refiltering, closes the list, and finally
 * runs the type-rate check.
 */
package app.credit.editor

import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

internal class RateTypeSelectDelegate(

    private val activity: CreditEditorActivity

) : StringContainsFilterArrayAdapter.Delegate {

    override fun itemSelected(selectedItem: String) {

        activity.viewModel.selectTypeRateByName(selectedItem)

        activity.checkForTableShares()

        activity.binding.apply autoCompleteTextView@{

            typePercent.apply {

                setText(selectedItem, false)

                dismissDropDown()
            }
        }

        activity.checkForTypeRate()

    }

}
