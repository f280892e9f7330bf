package app.listeners

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnSuccessListener
import com.midabex.melvevel.ui.activity.AboutMelvevelActivity
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import kotlin.jvm.functions.Function1
import android.view.View

// id selects which insets handler runs on the captured object.
class CallbackDispatcher(
    val id: Int,
    val activity: Any
) : OnApplyWindowInsetsListener, OnSuccessListener<Any> {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The cast must match the id, or ClassCastException is thrown. The other ids served screens
        // that now apply their insets themselves (VelvoRoActivity, OperationFilterActivity).
        return when (id) {
            0 -> PlanEditorActivity.applyMoreButtonInsets(activity as PlanEditorActivity, v, insets)
            3 -> (activity as AboutMelvevelActivity).applyRootWindowInsets(v, insets)
            else -> insets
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
