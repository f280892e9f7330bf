package app.melvevel.ui

import android.app.Fragment
import android.view.View
import android.widget.FrameLayout
import app.smslog2.SmsLogSimpleViewHolder
import com.midabex.melvevel.ui.activity.CategoryEditor
import com.midabex.melvevel.ui.activity.Wizzard3
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity
import finder.GroupItemBinding

/**
 * kind picks the action and fixes the type target must have; a mismatch throws ClassCastException
 * on click. Every kind above 6 forwards to the GroupItemBinding container's click handler.
 */
class FragmentClickDispatcher(
    val kind: Int,
    val target : Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment: Fragment = target as BudgetListFragment
                val transaction = fragment.fragmentManager.beginTransaction()
                val dialog = BudgetListFragment.OptionsDialog(0)
                // Request code 1 with this fragment as target, so the dialog's choice comes back
                // to it.
                dialog.setTargetFragment(fragment, 1)
                dialog.show(transaction, "dialog")
            }
            1 -> {
                (target as QReaderActivity).onPickImageClicked(v)
            }
            2 -> {
                (target as SmsLogActivity).onPermissionLayoutClick(v)
            }
            3 -> {
                (target as SmsLogSimpleViewHolder).onPrimaryClick()
            }
            4 -> {
                CategoryEditor.onSubcategoryButtonClick(target as CategoryEditor, v)
            }
            5 -> {
                (target as Wizzard3).onAddCurrencyClick(v)
            }
            6 -> {
                (target as RenraLinActivity).onInsertButtonClick(v)
            }
            else -> {
                ((target as GroupItemBinding).container as FrameLayout).performClick()
            }
        }
    }
}
