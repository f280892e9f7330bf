/*
 * Dispatches a click by kind. Kind 0 takes first as a UsersList and second as an AlertDialog. Any
 * other kind starts the Intent held in second from the OperationControlBottomSheet held in first.
 * If the types don't match, the casts throw.
 */
package com.midabex.melvevel.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View

import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet

class PairedClickListener(val kind: Int, val first: Any, val second: Any): View.OnClickListener {
    override fun onClick(v: View) {
        val source = first
        val extra = second
        when(kind) {
            0 -> {
                // the password dialog's question button: cancel the dialog, then ask the reminder question
                (extra as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).callOnClick()
                (source as UsersList).showDialog(8)
            }
            else -> (source as OperationControlBottomSheet).startActivity(extra as Intent)
        }
    }
}
