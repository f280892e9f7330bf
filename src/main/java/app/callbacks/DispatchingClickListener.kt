/*
 * Routes a click to one of several screen handlers, chosen by index and applied to target, so that
 * one listener class can serve several views. The target is cast to the type that the index
 * expects, so a mismatched index and target pair throws ClassCastException only when the view is
 * clicked.
 */
package app.callbacks

import app.ui.binding.EntryRowBinding
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.melvevel.ui.activity.LoginActivity
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity

class DispatchingClickListener(val index: Int, val target: Any) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            when (index) {
                0 -> QReaderActivity.onCameraHelpClicked(target as QReaderActivity, v)
                1 -> CreditEditorActivity.onSaveButtonClick(target as CreditEditorActivity, v)
                2 -> MelveVelActivity.onHomeClick(target as MelveVelActivity, v)
                3 -> LoginActivity.onLoginButtonClick(target as LoginActivity, v)
                4 -> (target as AccountSpinner).onSpinnerClick()
                else -> (target as EntryRowBinding).rootLayout.performClick()
            }
        }
    }
