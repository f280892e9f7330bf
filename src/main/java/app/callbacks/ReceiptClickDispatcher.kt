/*
 * Sends a click to the handler chosen by index, casting target to the type that handler needs: 0
 * is the QR reader help, 1 the credit editor and 2 the home activity. Any other index is treated
 * as an AccountSpinner, so target must then be one.
 */
package app.callbacks

import android.view.KeyEvent
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity

class ReceiptClickDispatcher(val target: KeyEvent.Callback, val index: Int) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            when (index) {
                0 -> QReaderActivity.onQrHelpClicked(target as QReaderActivity, v)
                1 -> CreditEditorActivity.onReturnCreditBackClick(target as CreditEditorActivity, v)
                2 -> MelveVelActivity.onHomeItemClick(target as MelveVelActivity, v)
                else -> (target as AccountSpinner).onSpinnerClick()
            }
        }
    }
