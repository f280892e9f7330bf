/*
 * Handles a pick from the plan editor's unit drop-down: it passes the unit name to the view model,
 * shows it in the field and closes the list.
 */
package app.listeners

import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity

class PlanUnitSelectListener(private val activity: PlanEditorActivity) :
    StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        activity.apply {
            viewModel.selectUnitByName(selectedItem)
            unitTextView!!.apply {
                setText(selectedItem)
                dismissDropDown()
            }
            // When unitAdapter is null, this reset is skipped.
            unitAdapter?.setKeepAllItems(true)
        }
    }
}
