package app.melvevel.ui

import android.view.View
import android.widget.FrameLayout
import app.smslog2.SmsLogSimpleViewHolder
import com.midabex.melvevel.ui.activity.CategoryEditor
import com.midabex.melvevel.ui.activity.Wizzard3
import finder.GroupItemBinding

/**
 * kind picks the action and fixes the type target must have; a mismatch throws ClassCastException
 * on click. Every kind above 5 forwards to the GroupItemBinding container's click handler.
 */
class FragmentClickDispatcher(
    val kind: Int,
    val target : Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 0 to 2 and 6 served screens that now set their own click handlers.
            3 -> {
                (target as SmsLogSimpleViewHolder).onPrimaryClick()
            }
            4 -> {
                CategoryEditor.onSubcategoryButtonClick(target as CategoryEditor, v)
            }
            5 -> {
                Wizzard3.onAddCurrencyClick(target as Wizzard3, v)
            }
            else -> {
                ((target as GroupItemBinding).container as FrameLayout).performClick()
            }
        }
    }
}
