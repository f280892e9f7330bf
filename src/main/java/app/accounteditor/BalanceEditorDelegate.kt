/*
 * Callbacks write edited money and date text into the adapter item at position; both throw if the
 * activity's adapter is null or position is out of range.
 */
package app.accounteditor

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.account.adapters.AccountEditorAdapter

class BalanceEditorDelegate(private val activity: AccountEditorActivity) : AccountEditorAdapter.AccountEditorDelegate {
    override fun onMoneyChangedListener(value: String, position: Int) {
        activity.adapter!!.getItems()[position].moneyString = value
    }

    override fun onDateChangedListener(value: String, position: Int) {
        activity.adapter!!.getItems()[position].dateString = value
    }
}
