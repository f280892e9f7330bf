/*
 * Builds OperationFilterViewModel with a SavedStateHandle tied to the given owner. It combines
 * per-screen assisted values with injected dependencies. No default arguments are passed, so the
 * handle starts empty unless restored state exists.
 */
package app.filter

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.ui.base.CategoryStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class OperationFilterViewModelFactory @AssistedInject constructor(
    @Assisted private val filterId: Int,
    @Assisted private val savedFilterKey: String,
    @Assisted private val savedStateRegistryOwner: SavedStateRegistryOwner,
    private val categoryHelper: CategoryStore,
    private val operationFilterWorkGroup: OperationFilterWorkGroup,
) : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, null) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any other requested class fails here with IllegalArgumentException.
        require(modelClass == OperationFilterViewModel::class.java)

        // The unchecked cast holds because the require above allows only this class.
        return OperationFilterViewModel(
            filterId,
            savedFilterKey,
            handle,
            categoryHelper,
            operationFilterWorkGroup
        ) as T
    }

    /**
     * Builds the factory for one filter screen; the filter id, key and owner come from the screen.
     */
    interface Factory {
        /**
         * The returned factory keeps these three values and passes them to every view model it
         * creates.
         */
        fun createViewModel(filterId: Int, savedFilterKey: String, owner: SavedStateRegistryOwner): OperationFilterViewModelFactory
    }
}
