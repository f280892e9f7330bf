/*
 * Spinner adapter for a currency list that draws rows with the stock simple_spinner_item layout
 * and, in the open drop-down, colors the row at the spinner's current selection with the dialog
 * accent color and every other row with the theme's text color.
 */
package operationlist.ui

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleAdapter
import android.widget.TextView
import app.ui.binding.SpinnerBinding
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class CurrencyDropDownAdapter(
    private val activity: OperationListActivity,
    private val spinnerBinding: SpinnerBinding,
    data: List<HashMap<String, String>>,
    from: Array<String>,
    to: IntArray,
) : SimpleAdapter(
    activity,
    data,
    android.R.layout.simple_spinner_item,
    from,
    to
) {

    /**
     * Both branches set a color on every call, so a reused convertView that was accented for
     * another position is reset to the plain color.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getDropDownView(position, convertView, parent)
        val selectedItemPosition = spinnerBinding.spinner.selectedItemPosition
        val context: Context = activity

        if (position == selectedItemPosition) {
            (view as TextView).setTextColor(context.getColor(R.color.accent_color_dialog))
        } else {
            val typedValue = TypedValue()
            // Resolves android:textColor from the activity's theme, following references, and uses
            // the value's data field as the color.
            context.theme.resolveAttribute(android.R.attr.textColor, typedValue, true)
            val colorTextAttr = typedValue.data
            (view as TextView).setTextColor(colorTextAttr)
        }
        return view
    }
}
