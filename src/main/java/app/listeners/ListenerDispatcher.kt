package app.listeners

import androidx.camera.core.ImageProxy
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import android.view.View

// id selects which insets handler runs on the captured object.
class ListenerDispatcher(val id: Int, val activity: Any) : OnApplyWindowInsetsListener,
    OnCompleteListener<Any> {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The other ids served screens that now apply their insets themselves (BankListActivity,
        // BudgetCopyActivity, VelvoRoActivity).
        return when (id) {
            0 -> PlanEditorActivity.applyCancelButtonInsets(activity as PlanEditorActivity, v, insets)
            else -> insets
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
