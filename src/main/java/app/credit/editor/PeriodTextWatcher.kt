package app.credit.editor

import android.text.Editable
import android.text.TextWatcher
import compat.AppUtils
import com.midabex.newhomebuh.domain.models.settings_android.CreditKind
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity

internal class PeriodTextWatcher(

   private val  activity: CreditEditorActivity

) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Runs on every change, even when the field is blank.
        activity.checkForTableShares()

        if (!activity.binding.period.text.isNullOrBlank()) {
            // Reads the field, not s; the editor fills it through currencyFormat ("12.00"), so it is
            // parsed as a localized number and its whole part taken.
            val periods = AppUtils.parseLocalizedNumber(activity.binding.period.text!!.toString()).toInt()

            // Picks the grammatical number form that matches the entered count
            when(periods % 100) {
                // Endings 1 (not 11) are singular, 2–4 (not 12–14) one plural form, the rest
                // another; e.g. 21 and 121 singular, 23 type one, 13 type two. Negative values
                // dispatch nothing.
                1, 21, 31, 41, 51, 61, 71, 81, 91 ->
                    activity.viewModel.dispatchAction(CreditKind.Credit)

                in 2..4, in 22..24, in 32..34,
                in 42..44, in 52..54, in 62..64,
                in 72..74, in 82..84, in 92..94 ->
                    activity.viewModel.dispatchAction(CreditKind.Debt)

                0, in 5..20, in 25..30,
                in 35..40, in 45..50, in 55..60,
                in 65..70, in 75..80, in 85..90, in 95..100

                    -> activity.viewModel.dispatchAction(CreditKind.CreditAndDebt)
            }

        }

    }

    override fun afterTextChanged(s: Editable?) {

    }


}
