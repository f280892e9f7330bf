/*
 * Builds the QR receipt view model through the activity's factory; because it is a Function0, it
 * can serve as a lazy initializer.
 */
package app.callbacks

import androidx.lifecycle.ViewModelProvider
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity

class QrReaderViewModelProvider(private val activity: QReaderActivity) : Function0<QrReceiptViewModel> {
        override fun invoke() = ViewModelProvider(activity, activity.getViewModelFactory())[QrReceiptViewModel::class.java]
    }
