/*
 * Exposes a VelvoRoActivity as a function that returns the activity's ViewModelStore on each call.
 */
package velvoro

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity

class ViewModelStoreAccessor(
    private val activity: VelvoRoActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
