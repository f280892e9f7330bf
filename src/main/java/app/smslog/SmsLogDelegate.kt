/*
 * Relays two SMS log actions to the activity's view model: a chosen journal item is removed, and a
 * delete-all request posts a dialog-closing state.
 */
package app.smslog

import app.budget.state.CloseAccountDialog
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity

class SmsLogDelegate(private val activity: SmsLogActivity) : AccountDialog.Delegate {
    fun onJournalItemSelected(journalItem: JournalSMS) {
        activity.viewModel.removeJournal(journalItem)
    }
    fun onDeleteAllRequested() {
        // postValue may be called off the main thread; observers receive the value later on the
        // main thread.
        activity.viewModel.liveState.postValue(CloseAccountDialog.INSTANCE)
    }
}
