/*
 * Exposes a RenraLinActivity as a function that returns the activity's ViewModelStore on each
 * call.
 */
package renralin

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity

class RenraLinViewModelStoreAccessor(
    private val activity: RenraLinActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
