/*
 * Supplies the activity's default view-model creation extras as a no-argument function, read again
 * on each call.
 */
package operationlist.ui

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class CreationExtrasGetter(private val activity: OperationListActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
