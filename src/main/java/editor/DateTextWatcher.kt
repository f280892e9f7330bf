package editor

import android.text.Editable
import android.text.TextWatcher
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity

/**
 * A new rate date needs the rate stored for that date.
 */
class DateTextWatcher(private val activity: CyviNoActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.setRateByDate()
    }
}
