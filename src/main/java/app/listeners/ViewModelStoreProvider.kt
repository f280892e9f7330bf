/*
 * Hands out the plan editor's ViewModelStore, read from the activity at each call.
 */
package app.listeners

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(val activity: PlanEditorActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
