/*
 * Sends the delete dialog's negative button to the activity's close method, whatever the button
 * index is.
 */
package receipts.ui

import android.content.DialogInterface
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity

class DeleteDialogNegativeListener(private val activity: ReceiptListActivity):
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.closeDeleteDialog(dialog!!)
    }
}
