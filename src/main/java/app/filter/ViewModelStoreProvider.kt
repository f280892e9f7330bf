/*
 * Returns the activity's view-model store whenever it is invoked, reading it at call time.
 */
package app.filter

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity

class ViewModelStoreProvider(private val activity: OperationFilterActivity): Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
