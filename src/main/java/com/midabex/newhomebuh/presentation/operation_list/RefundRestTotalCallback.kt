/*
 * Converts the refund and rest totals, which may be any Number type, to Double before the activity
 * displays them.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class RefundRestTotalCallback(private val activity: OperationListActivity) : Function1<Pair<Number, Number>, Unit> {
    override fun invoke(pair: Pair<Number, Number>) {
        val refundTotal = pair.first.toDouble()
        val restTotal = pair.second.toDouble()

        activity.setRefundAndRestTotalSum(refundTotal, restTotal)
    }
}
