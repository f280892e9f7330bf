package app.smslog

import app.budget.state.CloseAccountDialog
import app.ui.base.CurrencyViewModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity

/**
 * Selecting a journal item removes it through the view model; nothing here asks for confirmation.
 */
class SmsLogDelegate(private val activity: SmsLogActivity) : AccountDialog.Delegate {
    override fun onJournalItemSelected(journalItem: JournalSMS) {
        activity.viewModel.removeJournal(journalItem)
    }
    override fun onDeleteAllRequested() {
        // Delete-all removes nothing itself; it posts CloseAccountDialog to the clear signal for
        // its observer.
        CurrencyViewModel.setStateValue(activity.viewModel.getClearSignal(), CloseAccountDialog)
    }
}
