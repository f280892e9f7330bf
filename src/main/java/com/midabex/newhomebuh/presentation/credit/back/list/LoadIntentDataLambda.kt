package com.midabex.newhomebuh.presentation.credit.back.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.budget.state.DeleteSelectedItemsFinishEvent

private class LoadIntentDataLambda(private val activity: RenraLinActivity) : () -> Unit {

    override fun invoke() {
        val vm = activity.viewModel
        val data = activity.intent.data
        // Runs only when the intent carries a data URI, and the finish event is set only after
        // update returns.
        if (data != null) {
            vm.viewModelScope.launch {
                // selectedItems must already hold a value, or this throws.
                vm.workGroup.update(data, activity, vm.selectedItems.value!!)
                vm.liveState.value = DeleteSelectedItemsFinishEvent
            }
        }
    }
}
