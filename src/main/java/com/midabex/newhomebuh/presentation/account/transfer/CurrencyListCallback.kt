/*
 * Copies a loaded TransferInfo into the editor screen. It sets the date, currency, both accounts,
 * amount and note. It then decides whether the "yesterday" shortcut row stays visible. A transfer
 * with id 0 is ignored entirely.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import android.content.Intent
import android.view.View
import app.textformat.DateFormatter
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import compat.AppUtils
import java.util.Date

internal class CurrencyListCallback(private val activity: TransferEditorActivity) :
    Function1<TransferInfo, Unit> {


    override operator fun invoke(info: TransferInfo) {
        if (info.id != 0) {
            // The stored date is only written when the intent action is not ACTION_INSERT_OR_EDIT.
            // In that case the field keeps whatever it already holds.
            if (activity.intent.action != Intent.ACTION_INSERT_OR_EDIT) {
                activity.mDate?.setText(
                    DateFormatter.formatRelativeDate(
                        Date(
                            info.date * 1000
                        ), activity, true
                    )
                )
            }
            // A null currency id is passed on as 0L.
            activity.viewModel.selectCurrency(info.currencyId ?: 0L)

            activity.binding.e.setAccount(
                activity.viewModel.findAccountByNullableId(info.fromAccountId)
            )

            activity.binding.g.setAccount(
                activity.viewModel.findAccountByNullableId(info.toAccountId)
            )

            // The currency is selected before the amount is formatted with
            // activity.currentCurrency.
            activity.mMoney?.setText(
                AppUtils.formatAmountForCurrency(
                    activity,
                    activity.currentCurrency,
                    info.money,
                    false
                )
            )

            activity.mNote?.setText(info.note)

            // If mDate is null, the left side is the string "null", so the else branch runs.
            if (activity.mDate?.text.toString() == activity.today) {
                activity.mDateYesterday?.setText(activity.yesterday) //yesterday
            } else {
                activity.dateYesterdayLayout?.visibility = View.GONE
                // Clearing the reference makes later safe calls on mDateYesterday do nothing.
                activity.mDateYesterday = null
            }
        }
    }
}
