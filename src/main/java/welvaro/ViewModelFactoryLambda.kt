/*
 * Zero-argument function that fetches the activity's ReceiptViewModel from a ViewModelProvider
 * built on the activity and its viewModelFactory, so repeated calls for one activity get the same
 * stored instance.
 */
package welvaro

import androidx.lifecycle.ViewModelProvider
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import kotlin.jvm.internal.Lambda

class ViewModelFactoryLambda(
    private val activity: ViewReceiptActivity
) : Lambda<ReceiptViewModel>(0), Function0<ReceiptViewModel> {

    override fun invoke(): ReceiptViewModel {
        return ViewModelProvider(activity, activity.viewModelFactory)[ReceiptViewModel::class.java]
    }
}
