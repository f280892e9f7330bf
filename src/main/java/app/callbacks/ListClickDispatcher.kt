/*
 * Forwards a click to the handler picked by index: 0 and 1 cast target to the QR reader or the
 * home activity, and any other index, negative ones included, treats target as an AccountSpinner.
 */
package app.callbacks

import android.view.KeyEvent
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity

class ListClickDispatcher(val target: KeyEvent.Callback, val index: Int) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            when (index) {
                0 -> QReaderActivity.onImageHelpTwoClicked(target as QReaderActivity, v)
                1 -> MelveVelActivity.onHomeIconClick(target as MelveVelActivity, v)
                else -> (target as AccountSpinner).onSpinnerClick()
            }
        }
    }
