/*
 * Adds AlertDialog.Builder extensions that turn platform click and cancel listeners into Kotlin
 * lambdas and return the builder so calls can be chained. It also shows a ready-made dialog asking
 * whether to exit the app. The extensions are members of the object, so callers need the object in
 * scope or must import them.
 */
package com.midabex.newhomebuh.presentation.smslog.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.midabex.newhomebuh.R

object AlertUtils {

    fun AlertDialog.Builder.setCancelListener(listener: (DialogInterface) -> Unit): AlertDialog.Builder {
        this.setOnCancelListener { listener(it) }
        return this
    }

    fun AlertDialog.Builder.setNegativeButtonBuilder(buttonText: String, listener: (DialogInterface) -> Unit): AlertDialog.Builder {
        // Drops the button index and passes only the dialog, so the listener can dismiss or
        // inspect it.
        this.setNegativeButton(buttonText) { dialogInterface: DialogInterface, _: Int ->
            listener(dialogInterface)
        }
        return this
    }

    fun AlertDialog.Builder.setPositiveButtonBuilder(buttonText: String, listener: () -> Unit): AlertDialog.Builder {
        // The positive listener takes no arguments, and both the dialog and the index are ignored.
        this.setPositiveButton(buttonText) { _: DialogInterface, _: Int ->
            listener()
        }
        return this
    }

    /**
     * The dialog is built and shown at once. Cancelling it sets no listener, so neither callback
     * runs, and only the negative callback receives the dialog.
     */
    fun showExitApplicationAlert(context: Context, onPositiveAction: () -> Unit, onNegativeAction: (DialogInterface) -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.alert_exit_application)
            .setPositiveButton(context.getString(R.string.alert_yes)) { _, _ ->
                onPositiveAction()
            }
            .setNegativeButton(context.getString(R.string.alert_no)) { dialogInterface: DialogInterface, _: Int ->
                onNegativeAction(dialogInterface)
            }
            .show()
    }
}
