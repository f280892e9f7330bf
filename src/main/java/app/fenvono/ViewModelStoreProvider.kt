/*
 * Returns the activity's current `ViewModelStore`, looked up at each invoke.
 */
package app.fenvono

import androidx.lifecycle.ViewModelStore

import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity


class ViewModelStoreProvider(private val activity: FenvoNoActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
