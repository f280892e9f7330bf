package app.smslog

import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity
import com.midabex.newhomebuh.presentation.smslog.adapter.SmsLogAdapter

/**
 * Hands the journal rows' taps to the screen: a tap opens the message, or toggles it while
 * several are being selected; a long press starts selecting; the footer button reads more
 * messages from the device.
 */
class SmsAdapterListener(private val activity: SmsLogActivity) : SmsLogAdapter.Delegate {
    override fun onItemClick(journalSms: JournalSMS) {
        if (SmsLogActivity.isMultiSelect) activity.viewModel.toggleItem(journalSms) else activity.openAction(journalSms)
    }

    override fun onLongClick(journalSms: JournalSMS): Boolean {
        SmsLogActivity.isMultiSelect = true
        activity.viewModel.toggleItem(journalSms)
        return true
    }

    override fun loadMore() {
        activity.viewModel.startLoading()
    }
}
