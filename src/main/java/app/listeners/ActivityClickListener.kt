package app.listeners

import android.view.KeyEvent
import android.view.View
import com.midabex.melvevel.filter.ExpensesFilter
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.melvevel.ui.activity.SyncActivity

// id selects which click action runs for the given view owner.
class ActivityClickListener(val activity: KeyEvent.Callback, val id: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // The captured object must match the id: 2 home activity, 3 sync, else expenses filter
        // (the plan and credit editors and the account spinner set their own handlers). A
        // mismatch throws ClassCastException.
        when (id) {
            2 -> MelveVelActivity.onViewClick(activity as MelveVelActivity, v)
            3 -> SyncActivity.onSyncOkClick(activity as SyncActivity, v)
            else -> (activity as ExpensesFilter).mCategoryAuto.showDropDownAll()
        }
    }
}
