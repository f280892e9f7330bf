/*
 * Exposes a RenraLinActivity as a function that reads the activity's default view-model creation
 * extras on each call.
 */
package renralin

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity

class RenraLinCreationExtrasAccessor(
    private val activity: RenraLinActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
