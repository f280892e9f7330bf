/*
 * Returns the activity's default view-model creation extras each time it is invoked, reading them
 * at call time.
 */
package app.filter

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity

class CreationExtrasProvider(private val activity: OperationFilterActivity): Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
