package app.listeners

import android.view.KeyEvent
import android.view.View
import com.midabex.melvevel.filter.ExpensesFilter
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.melvevel.ui.activity.SyncActivity
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity

// id selects which click action runs for the given view owner.
class ActivityClickListener(val activity: KeyEvent.Callback, val id: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // The captured object must match the id: 0 plan editor, 1 credit editor, 2 home activity,
        // 3 sync, 4 account spinner, else expenses filter. A mismatch throws ClassCastException.
        when (id) {
            0 -> PlanEditorActivity.showSumCalculator(activity as PlanEditorActivity, v)
            1 -> CreditEditorActivity.onSumFieldClick(activity as CreditEditorActivity, v)
            2 -> MelveVelActivity.handleClick(activity as MelveVelActivity, v)
            3 -> SyncActivity.onSyncOkClick(activity as SyncActivity, v)
            4 -> (activity as AccountSpinner).showPopup()
            else -> (activity as ExpensesFilter).mCategoryAuto.showDropDownAll()
        }
    }
}
