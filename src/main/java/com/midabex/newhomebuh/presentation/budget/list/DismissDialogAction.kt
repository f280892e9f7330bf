/*
 * Stateless singleton that dismisses whatever dialog it receives, so one instance serves every
 * caller.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.content.DialogInterface

internal object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
