/*
 * A spinner adapter for the currency list that colors its dropdown rows. SimpleAdapter maps each
 * HashMap row to the given view ids with the platform simple spinner item layout. This class then
 * gives the row matching the spinner's current selection a fixed app color, and every other row
 * the theme's text color.
 */
package app.budget.list

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleAdapter
import android.widget.TextView
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import app.ui.binding.SpinnerBinding

class CurrencyDropDownAdapter(
    private val activity: BudgetListActivity,
    private val binding: SpinnerBinding,
    data: List<HashMap<String, String>>,
    resource: Array<String>,
    layout: IntArray
) : SimpleAdapter(
    activity,
    data,
    android.R.layout.simple_spinner_item,
    resource,
    layout
) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getDropDownView(position, convertView, parent)
        val selectedPosition = binding.spinner.selectedItemPosition
        // The base class may reuse row views, so both branches must set a color, or a recycled row
        // would keep the highlight.
        if (position == selectedPosition) {
            (view as TextView).setTextColor(activity.getColor(2131099776))
        } else {
            val typedValue = TypedValue()
            // Passing true resolves attribute references before typedValue.data is read.
            activity.theme.resolveAttribute(android.R.attr.textColor, typedValue, true)
            (view as TextView).setTextColor(typedValue.data)
        }
        return view
    }
}
