package com.midabex.melvevel.ui.activity

import android.view.KeyEvent
import android.view.View

import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner

/**
 * Kind 0 routes clicks to MelveVelActivity.onViewClick and any other value to
 * AccountSpinner.toggle. The target must match, or the cast throws.
 */
class KindedClickListener(val target: KeyEvent.Callback, val kind: Int): View.OnClickListener {
    override fun onClick(v: View) {
        val callback = target
        when(kind) {
            0 -> MelveVelActivity.onViewClick(callback as MelveVelActivity, v)
            else -> (callback as AccountSpinner).toggle()
        }
    }
}
