/*
 * Handles removal of a named filter entry. It shows the progress bar, then removes the item in
 * viewModelScope on the IO dispatcher.
 */
package com.midabex.newhomebuh.presentation.operation_list

import androidx.lifecycle.viewModelScope
import com.midabex.newhomebuh.presentation.operation_list.adapters.OperationFilterAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OperationFilterDelegate(private val activity: OperationListActivity) : OperationFilterAdapter.Delegate {
    override fun onRemove(name: String) {
        activity.changeProgressBarVisibility(true)

        with(activity.viewModel) {
            // Because the launch is tied to viewModelScope, the removal is cancelled together with
            // the view model, not with the activity.
            viewModelScope.launch(Dispatchers.IO) {
                removeFilterItem(name)
            }
        }
    }
}
