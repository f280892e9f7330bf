/*
 * When the activity's intent carries data, hands it with the activity to the view model's
 * deleteSelectedItems; otherwise does nothing.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

internal class LoadIntentDataLambda(private val activity: RenraLinActivity) : () -> Unit {

    override fun invoke() {
        val vm = activity.viewModel
        val data = activity.intent.data
        if (data != null) {
            vm.deleteSelectedItems(data, activity)
        }
    }
}
