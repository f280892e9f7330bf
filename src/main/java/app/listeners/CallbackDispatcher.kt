package app.listeners

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnSuccessListener
import com.midabex.melvevel.ui.activity.AboutMelvevelActivity
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import kotlin.jvm.functions.Function1
import android.view.View

// id selects which insets handler runs on the captured object.
class CallbackDispatcher(
    val id: Int,
    val activity: Any
) : OnApplyWindowInsetsListener, OnSuccessListener<Any> {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // ids 1 and 2 fall to the else branch and need an OperationFilterActivity. The cast must
        // match the id, or ClassCastException is thrown.
        return when (id) {
            0 -> PlanEditorActivity.applyMoreButtonInsets(activity as PlanEditorActivity, v, insets)
            3 -> (activity as AboutMelvevelActivity).applyRootWindowInsets(v, insets)
            4 -> VelvoRoActivity.applyAppBarInsets(activity as VelvoRoActivity, v, insets)
            else -> OperationFilterActivity.applyWindowInsets(activity as OperationFilterActivity, v, insets)
        }
    }

    /**
     * For success callbacks the captured object must be a one-argument function. The result may be
     * null.
     */
    override fun onSuccess(result: Any?) {
        (activity as Function1<Any?, Any?>).invoke(result)
    }
}
