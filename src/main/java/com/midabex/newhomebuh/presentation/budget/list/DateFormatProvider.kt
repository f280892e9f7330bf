/*
 * Supplies a month-and-year formatter that is created once and cached in the view model, so later
 * calls reuse the same instance.
 */
package com.midabex.newhomebuh.presentation.budget.list

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal class DateFormatProvider(private val viewModel: BudgetListViewModel) : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        var f: SimpleDateFormat? = viewModel.dateFormat.get()
        if (f == null) {
            // Locale and time zone are fixed at creation, and the cached instance keeps them.
            f = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
            f.timeZone = TimeZone.getDefault()
            viewModel.dateFormat.set(f)
        }
        return f!!
    }
}
