/*
 * Builds the transfer editor view model from a saved state handle and injected dependencies. The
 * owner and the starting Uri are supplied when the factory is created, through assisted injection.
 * The base factory creates a handle tied to the owner's saved state registry and passes it into
 * create.
 */
package app.transfer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.MelveVelRepository
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class TransferEditorViewModelFactory @AssistedInject constructor(
    @Assisted private val owner: SavedStateRegistryOwner,
    private val context: Context,
    private val currencyRepository: CurrencyRepository,
    private val databaseRepository: MelveVelRepository,
    private val workGroup: TransferEditorWorkGroup,
    @Assisted private val initialData: Uri
) : AbstractSavedStateViewModelFactory(owner) {

    public override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Only the transfer editor view model is supported. Any other class fails require with
        // IllegalArgumentException, which is what lets the unchecked cast below hold.
        require(modelClass == TransferEditorViewModel::class.java)
        return TransferEditorViewModel(handle, context, currencyRepository, databaseRepository, initialData, workGroup) as T
    }
}
