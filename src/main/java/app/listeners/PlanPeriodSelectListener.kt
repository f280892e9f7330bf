/*
 * Handles a pick from the plan editor's period drop-down. It stores the picked entry's index on
 * the activity, lets the activity recompute periods, then shows the text and closes the list.
 */
package app.listeners

import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity

class PlanPeriodSelectListener(
    private val activity: PlanEditorActivity,
    private val periods: ArrayList<String>,
    private val adapter: ContainsFilterAdapter
) : StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        // indexOf returns -1 for text not found in periods, and that -1 is stored as is.
        activity.selectedPeriodPosition = selectedItem.let(periods::indexOf)
        activity.changePeriods()
        activity.periodTextView!!.apply {
            setText(selectedItem, false)
            this@PlanPeriodSelectListener.adapter.setKeepAllItems(true)
            dismissDropDown()
        }
    }
}
