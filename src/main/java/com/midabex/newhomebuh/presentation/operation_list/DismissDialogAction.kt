/*
 * Stateless dialog callback that only dismisses the dialog it is given.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.content.DialogInterface

internal object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = dialog.dismiss()
}
