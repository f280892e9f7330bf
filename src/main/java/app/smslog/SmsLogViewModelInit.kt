/*
 * Builds the SMS log view model on demand by asking a ViewModelProvider, made with the activity's
 * factory, for it.
 */
package app.smslog

import androidx.lifecycle.ViewModelProvider
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity

class SmsLogViewModelInit(private val activity: SmsLogActivity) : () -> SmsLogViewModel {
    override fun invoke(): SmsLogViewModel = ViewModelProvider(activity, activity.viewModelFactory).get(SmsLogViewModel::class.java)
}
