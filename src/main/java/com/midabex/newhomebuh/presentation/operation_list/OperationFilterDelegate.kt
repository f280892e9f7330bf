package com.midabex.newhomebuh.presentation.operation_list

import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.midabex.newhomebuh.presentation.operation_list.adapters.OperationFilterAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OperationFilterDelegate(private val activity: OperationListActivity) : OperationFilterAdapter.Delegate {
    override fun onFilterSelected(name: String) {
        // The progress bar is shown before the background work starts. This method never hides it
        // again.
        activity.changeProgressBarVisibility(true)

        with(activity.viewModel) {
            // The named saved filter is removed on the IO dispatcher, off the calling thread.
            z4_2.a(this).launch(Dispatchers.IO) {
                removeSavedFilter(name)
            }
        }
    }
}
