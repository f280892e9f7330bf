/*
 * Fills the transfer editor from the SMS held in activity.journalSMS, together with a pair of
 * account ids. It selects the SMS currency and sets the account for binding.e and binding.g. It
 * then writes the formatted amount and the relative date into the activity's fields.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import app.textformat.DateFormatter
import compat.AppUtils
import java.util.Date

internal class BudgetItemBinder(private val activity: TransferEditorActivity) :
    Function1<Pair<Long?, Long?>, Unit> {

    override fun invoke(numberCards: Pair<Long?, Long?>) {
        // Throws if the activity has no SMS attached when this runs.
        val journalSMS = activity.journalSMS!!
        journalSMS.currency
        val currencyData = activity.viewModel.currencyData.value
        // The SMS currency is selected only when currencyData is loaded and contains that id.
        // Otherwise the current selection stays.
        if (currencyData?.any { it.id == journalSMS.currency } == true) {
            activity.viewModel.selectCurrency(journalSMS.currency)
        }

        // A null id in the pair is replaced by 0L before the lookup.
        activity.binding.e.setAccount(
            activity.viewModel.findAccountByNullableId(
                numberCards.second ?: 0L
            )
        )

        activity.binding.g.setAccount(
            activity.viewModel.findAccountByNullableId(
                numberCards.first ?: 0L
            )
        )

        activity.mMoney?.setText(
            AppUtils.formatAmountForCurrency(
                activity,
                activity.currentCurrency,
                journalSMS.money,
                false
            )
        )

        // journalSMS.date is passed to Date unchanged, so it is read as milliseconds. It must be
        // non-null.
        activity.mDate?.setText(
            DateFormatter.formatRelativeDate(
                Date(journalSMS.date!!),
                activity,
                true
            )
        )
    }
}
