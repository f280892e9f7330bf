/*
 * Shows or hides the row holding the plan editor's multiply switch as the quantity text changes.
 * Only afterTextChanged does any work.
 */
package app.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import compat.AppUtils
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity

class QuantityWatcher(
    private val activity: PlanEditorActivity,
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Text that fails to parse counts as 1.0, which hides the row.
        val quantity = try {
            activity.quantityTextView!!.text.toString()
                .let(AppUtils::parseLocalizedNumber)
        } catch (e: Exception) {
            1.0
        }
        ((quantity != 1.0 && quantity != 0.0).let {
            if (it) 0 else 1
        }).let { if (it == 0) View.VISIBLE else View.GONE }
            .let {
                (activity.multiplySwitch?.parent as View).visibility = it
            }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
