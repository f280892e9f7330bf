/*
 * A RecyclerView view holder for an account editor row that keeps the delegate it was built with,
 * private, reachable only through getDelegate.
 */
package account.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.accounteditor.BalanceEditorDelegate
import com.midabex.newhomebuh.presentation.account.adapters.AccountEditorAdapter

class AccountEditorViewHolder(
    delegate: BalanceEditorDelegate,
    view: View
) : RecyclerView.ViewHolder(view) {

    companion object {
        @JvmStatic
        fun getDelegate(holder: AccountEditorViewHolder): AccountEditorAdapter.AccountEditorDelegate {
            return holder.delegate
        }
    }

    private val delegate: AccountEditorAdapter.AccountEditorDelegate = delegate
}
