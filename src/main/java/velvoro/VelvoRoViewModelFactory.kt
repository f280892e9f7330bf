package velvoro

import android.content.Context
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.MelveVelRepository
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoViewModel
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoWorkGroup
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Creates [VelvoRoViewModel], passing it the SavedStateHandle provided by
 * AbstractSavedStateViewModelFactory together with the edited uri, context,
 * databaseRepository and velvoRoWorkGroup.
 */
class VelvoRoViewModelFactory @AssistedInject constructor(
    @Assisted private val saveStateRegistryOwner: SavedStateRegistryOwner,
    @Assisted private val editUri: Uri?,
    private val context: Context,
    private val databaseRepository: MelveVelRepository,
    private val velvoRoWorkGroup: VelvoRoWorkGroup
) : AbstractSavedStateViewModelFactory(saveStateRegistryOwner, null) {
    /**
     * No default arguments go to the base factory, so the handle holds only restored state.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle,): T {
        // This factory builds only VelvoRoViewModel. Any other class fails here with
        // IllegalArgumentException.
        require(modelClass == VelvoRoViewModel::class.java)
        // The cast holds because the require above pinned T to VelvoRoViewModel.
        @Suppress("UNCHECKED_CAST")
        return VelvoRoViewModel(
            handle, editUri, context, databaseRepository, velvoRoWorkGroup
        ) as T
    }
}
