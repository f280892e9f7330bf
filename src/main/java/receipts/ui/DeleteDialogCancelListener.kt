/*
 * Closes the delete dialog through the activity when it is cancelled. The dialog argument is
 * asserted non-null.
 */
package receipts.ui

import android.content.DialogInterface
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity

class DeleteDialogCancelListener(private val activity: ReceiptListActivity):
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        activity.closeDeleteDialog(dialog!!)
    }
}
