/*
 * Routes a view click to one of several screen handlers, chosen by an integer kind, and casts the
 * stored target to the type that kind expects. Kinds 0 to 3 forward the click to static handlers
 * on the matching activity. Any other kind treats the target as an account dialog and launches the
 * account editor to insert a new account.
 */
package app.transfer

import android.content.Intent
import android.view.View
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.ui.activity.CategoryEditor
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.melvevel.ui.activity.SyncActivity
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog

/**
 * The target must have the type that matches kind, or the cast in onClick throws
 * ClassCastException when the click happens.
 */
class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> TransferEditorActivity.onSaveClick(target as TransferEditorActivity, view)
            1 -> CategoryEditor.onCancelButtonClick(target as CategoryEditor, view)
            2 -> MelveVelActivity.onViewClick(target as MelveVelActivity, view)
            3 -> SyncActivity.startSmbSync(target as SyncActivity, view)
            else -> {
                val t = target as AccountDialog
                val i = Intent()
                i.action = Intent.ACTION_INSERT
                i.data = AccountsContract.CONTENT_URI
                i.setClass(t.requireContext(), AccountEditorActivity::class.java)
                // Request code 100 is what the dialog receives with the editor's result.
                t.startActivityForResult(i, 100)
            }
        }
    }
}
