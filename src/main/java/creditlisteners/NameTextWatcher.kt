package creditlisteners

import android.text.Editable
import android.text.TextWatcher
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity

/**
 * Typing a creditor name filters the list again instead of keeping every entry.
 */
class NameTextWatcher(private val activity: CreditEditorActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.nameCreditorAdapter?.setIsSelected(false)
    }
}
