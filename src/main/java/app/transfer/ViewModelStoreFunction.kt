/*
 * Supplies the transfer editor activity's view model store, reading it from the activity each time
 * it is invoked.
 */
package app.transfer

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity

class ViewModelStoreFunction(private val activity: TransferEditorActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
