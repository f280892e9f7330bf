package renralin

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class RenraLinViewModelFactory @AssistedInject constructor(
    @Assisted private val saveStateRegistryOwner: SavedStateRegistryOwner,
    private val renraLinWorkGroup: RenraLinWorkGroup
) : AbstractSavedStateViewModelFactory(saveStateRegistryOwner, null) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // This factory builds only RenraLinViewModel. Any other class throws
        // IllegalArgumentException, which is what makes the cast below hold.
        require(modelClass == RenraLinViewModel::class.java)
        @Suppress("UNCHECKED_CAST")
        return RenraLinViewModel(
            handle, renraLinWorkGroup
        ) as T
    }
}
