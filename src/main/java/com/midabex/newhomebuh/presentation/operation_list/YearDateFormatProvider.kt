/*
 * Adapts the view model's year formatter function into a Function0 and invokes that function on
 * each call.
 */
package com.midabex.newhomebuh.presentation.operation_list

import java.text.SimpleDateFormat

internal class YearDateFormatProvider(private val viewModel: OperationListViewModel) : Function0<SimpleDateFormat> {
    override fun invoke(): SimpleDateFormat {
        return viewModel.getSdfYear()()
    }
}
