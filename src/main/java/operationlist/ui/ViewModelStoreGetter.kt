/*
 * Gives out the activity's ViewModelStore through a no-argument function, read again on each call.
 */
package operationlist.ui

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class ViewModelStoreGetter(private val activity: OperationListActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
