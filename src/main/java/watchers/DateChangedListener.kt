/*
 * Calls the edit screen's initRate after every change to the watched text, so the rate follows the
 * date; the before and during callbacks are left empty.
 */
package watchers

import android.text.Editable
import android.text.TextWatcher
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity

/**
 * A new repayment date needs the rate of that date.
 */
class DateChangedListener(private val activity: VelvoRoActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.initRate()
    }
}
