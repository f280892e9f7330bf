/*
 * Exposes a VelvoRoActivity as a function that reads the activity's default view-model creation
 * extras on each call.
 */
package velvoro

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity

class CreationExtrasAccessor(
    private val activity: VelvoRoActivity
) :  () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
