/*
 * Holds one credit row for a list and works out its outstanding amount in rest. When typePercentId
 * is 1 it rebuilds a monthly repayment schedule that starts the month after the credit date. The
 * schedule is annuity (equal payments) when isSumPerItem is set, otherwise differentiated (fixed
 * principal plus interest on the balance). For each month it asks
 * ScheduleFragment.sumPaymentsForMonth, through a MelveVelProvider from the content resolver, what
 * was paid. Shortfalls and unpaid months add up into rest, while overpayments lower the balance;
 * other credits get principal plus percent minus refund.
 */
package com.midabex.newhomebuh.domain.models.credit.back.list

import android.content.Context
import android.os.Build
import app.melvevel.ui.ScheduleFragment
import compat.AppUtils
import com.midabex.melvevel.RateContract
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.newhomebuh.domain.models.ListChildModel
import java.sql.Date
import java.util.Calendar
import kotlin.math.pow

/**
 * rest is a constructor var defaulting to 0.0 and is overwritten by
 * calculateRestByPercentAndPeriod, so it only holds a real value after that call.
 */
data class CreditListChildModel(
        override val id: Long,
        val nameCreditor: String,
        val note: String?,
        val account: String,
        val accountImagePosition: Int,
        override val money: Double,
        override val date: Long,
        val period: Double,
        val typePeriodId: Int,
        val percent: Double,
        val typePercentId: Int,
        val creditStatusId: Boolean,
        val refund: Double,
        val isSumPerItem: Boolean,
        var rest: Double = 0.0,
        override val currencyId: String
): ListChildModel {
        /**
         * Declared in the body, so unlike the constructor properties it is left out of the data
         * class equals, hashCode and copy.
         */
        override var isSelected: Boolean = false

        fun calculateRestByPercentAndPeriod(context: Context, onlyCompleted: Boolean) {
                if (typePercentId == 1) {
                        val client = context.contentResolver.acquireContentProviderClient(RateContract.CONTENT_URI)
                        // provider is null when no client could be acquired or the provider is not
                        // local to this process.
                        val provider = client?.localContentProvider as MelveVelProvider?

                        val utcTimeZone = AppUtils.utcTimeZone
                        val startDateCal = Calendar.getInstance(utcTimeZone)
                        startDateCal.clear()
                        // date holds seconds since the epoch, so it is scaled to milliseconds
                        // here.
                        startDateCal.time = Date(1000 * date)
                        // Moving to the first of the month and then one month ahead makes the
                        // first payment fall in the month after the credit date, e.g. 15 March
                        // gives 1 April (UTC).
                        startDateCal.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), 1)
                        startDateCal.add(Calendar.MONTH, 1)
                        // typePeriodId 1 means period is in years, e.g. period 2 gives 24 months;
                        // otherwise period is already a month count.
                        val count = period * (if (typePeriodId == 1) 12 else 1);
                        val id = id.toString()
                        val onlyCompleted = onlyCompleted
                        var sum = money
                        val percent = percent
                        val startDate = startDateCal.time
                        val sumEveryPayment = isSumPerItem

                        val currentPercentPerMoth = percent / 12 / 100;
                        var currentSumPayment = sum / count // фиксированный взнос
                        val paymentCal = Calendar.getInstance(utcTimeZone)
                        paymentCal.time = startDate

                        var paymentSum = (if (sumEveryPayment) {
                                // Annuity payment r*P/(1-(1+r)^-n), e.g. 1200 at 12% (r = 0.01)
                                // over 12 months gives about 106.62; with a zero rate it is plain
                                // P/n.
                                currentSumPayment = if (currentPercentPerMoth == 0.0) sum / count else (currentPercentPerMoth * sum / (1 - (1 + currentPercentPerMoth).pow(-(count))))
                                currentSumPayment * count - sum
                        } else {
                                (count + 1) * (sum * currentPercentPerMoth * 12) / (24);
                        }) + sum;
                        var restTotal = 0.0;
                        // count is truncated to a whole number of months, so a fractional month
                        // count drops its remainder.
                        for (i in 1..count.toLong()) {
                                val paid = ScheduleFragment.sumPaymentsForMonth(
                                        paymentCal.get(Calendar.YEAR),
                                        paymentCal.get(Calendar.MONTH),
                                        id,
                                        onlyCompleted,
                                        provider
                                )
                                // The month advances only after the query, so iteration i reads
                                // the i-th month after the credit date.
                                paymentCal.add(Calendar.MONTH, 1);
                                if (sumEveryPayment) {
                                        // The principal share is the payment minus this month's
                                        // interest on the remaining balance.
                                        val base = currentSumPayment - currentPercentPerMoth * sum;//основная часть
                                        val payment = currentSumPayment
                                        val different = paid - payment
                                        // A partial payment adds only its shortfall, e.g. 50 paid
                                        // against 106.62 adds 56.62; no payment adds the whole
                                        // amount, and overpaying adds nothing.
                                        if (paid > 0) {
                                                if (different < 0) {
                                                        restTotal += payment - paid;
                                                }
                                        } else {
                                                restTotal += payment;
                                        }
                                        sum -= base;
                                        // The excess over the scheduled payment comes off the
                                        // balance, and the payment is recomputed over the count -
                                        // i months still left.
                                        if (different > 0) {
                                                sum -= different;
                                                currentSumPayment = if (currentPercentPerMoth == 0.0) sum / (count - i) else (currentPercentPerMoth * sum / (1 - (1 + currentPercentPerMoth).pow(-(count - i))))
                                        }
                                        // недоплата не уменьшает остаток
                                        paymentSum = paymentSum - payment - (if (different < 0) 0.0 else different);
                                } else {
                                        // Differentiated case: fixed principal of money/count (100
                                        // for 1200 over 12 months), capped at what is left, plus
                                        // interest on the balance (12 in the first month at 1%).
                                        val base = Math.min(currentSumPayment, sum)//основная часть
                                        val dolg = sum * currentPercentPerMoth;
                                        val different = paid - (base + dolg);
                                        if (paid > 0) {
                                                if (different < 0) {
                                                        restTotal += base + dolg - paid;
                                                }
                                        } else {
                                                restTotal += base + dolg;
                                        }
                                        sum -= base;
                                        if (different > 0) {
                                                sum -= different;
                                        }
                                        // недоплата не уменьшает остаток
                                        paymentSum = paymentSum - (base + dolg) - (if (different < 0) 0.0 else different);
                                }
                                if (Math.round(paymentSum * 100) == 0L) {
                                        paymentSum = 0.0;
                                }

                        }

                        // Negative totals are clamped to zero.
                        this.rest = if (restTotal < 0) 0.0 else restTotal
                        // ContentProviderClient.close exists from API 24; older versions use
                        // release.
                        if (Build.VERSION.SDK_INT >= 24) {
                                if (client != null) {
                                        client.close()
                                }
                        } else if (client != null) {
                                client.release()
                        }
                } else {
                        // Flat case, e.g. money 1000, percent 10, refund 300 gives 800; a
                        // non-positive money skips the percent and only subtracts refund.
                        rest = (if(money > 0) money + (percent * money / (100)) else money) - refund
                }
        }
}
