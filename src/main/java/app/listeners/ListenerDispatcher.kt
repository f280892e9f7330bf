package app.listeners

import androidx.camera.core.ImageProxy
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.midabex.melvevel.ui.activity.BudgetCopyActivity
import com.midabex.newhomebuh.presentation.banks.BankListActivity
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import android.view.View

// id selects which insets handler runs on the captured object.
class ListenerDispatcher(val id: Int, val activity: Any) : OnApplyWindowInsetsListener,
    OnCompleteListener<Any> {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // ids 1, 3, 4 and anything above 5 use the else branch, so they expect a
        // VelvoRoActivity.
        return when (id) {
            0 -> PlanEditorActivity.applyCancelButtonInsets(activity as PlanEditorActivity, v, insets)
            2 -> BankListActivity.applyBottomInsetsListener(activity as BankListActivity, v, insets)
            5 -> BudgetCopyActivity.applyCancelButtonInsets(activity as BudgetCopyActivity, v, insets)
            else -> VelvoRoActivity.applyOkButtonInsets(activity as VelvoRoActivity, v, insets)
        }
    }

    /**
     * Closes the captured object whenever the task completes, whether it succeeded, failed or was
     * cancelled.
     */
    override fun onComplete(task: Task<Any>) {
        (activity as ImageProxy).close()
    }
}
