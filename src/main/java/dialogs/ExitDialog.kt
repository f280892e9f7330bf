package dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.midabex.melvevel.R

/**
 * Asks whether to leave the app; "yes" runs onExit, "no" hands the dialog to onDismiss.
 */
object ExitDialog {
    fun show(activity: Activity, onExit: () -> Unit, onDismiss: (DialogInterface) -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.exit_question)
            .setPositiveButton(R.string.yes) { _, _ -> onExit() }
            .setNegativeButton(R.string.no) { dialog, _ -> onDismiss(dialog) }
            .show()
    }
}
