/*
 * Supplies the transfer editor activity's default view model creation extras, reading them from
 * the activity each time it is invoked.
 */
package app.transfer

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity

class CreationExtrasFunction(private val activity: TransferEditorActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
