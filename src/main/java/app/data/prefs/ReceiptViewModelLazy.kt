/*
 * Supplies ReceiptViewModel as a function value. Each invoke asks a ViewModelProvider scoped to
 * the activity, using its viewModelFactory, so calls within that scope get the same instance.
 */
package app.data.prefs

import androidx.lifecycle.ViewModelProvider
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity

/** Создаёт ReceiptViewModel через фабрику ViewModel активности. */
class ReceiptViewModelLazy(
    private val activity: ReceiptActivity
) : () -> ReceiptViewModel {
    override fun invoke(): ReceiptViewModel {
        val host = activity
        return ViewModelProvider(host, host.viewModelFactory).get(ReceiptViewModel::class.java)
    }
}
