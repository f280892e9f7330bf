/*
 * Handles a period type pick. The table-shares check runs before the view model learns the new
 * type; the name is then shown without refiltering and the list is closed.
 */
package app.credit.editor

import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

internal class TableSharesSelectDelegate(

    val activity: CreditEditorActivity

) : StringContainsFilterArrayAdapter.Delegate {

    override fun itemSelected(selectedItem: String) {

        activity.checkForTableShares()
        activity.viewModel.selectTypePeriodByName(selectedItem)
        activity.binding.apply autoCompleteTextView@{

            typePeriod.apply {

                setText(selectedItem, false)

                dismissDropDown()
            }
        }

    }

}
