/*
 * Builds `FenvoNoViewModel` with assisted injection. `useDefaults`, `uri` and `owner` come from
 * the caller, and Dagger supplies the rest. Extending `AbstractSavedStateViewModelFactory` makes
 * each `create` call receive a `SavedStateHandle` tied to the owner's saved-state registry. That
 * handle is forwarded, so the view model's saved state can be restored with the owner.
 */
package app.fenvono

import app.backup.MelveVelRepository
import com.midabex.newhomebuh.presentation.common.CategoryHelper

import android.content.Context
import android.net.Uri

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoViewModel
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoWorkGroup

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class FenvoNoViewModelFactory @AssistedInject constructor(
    @param:Assisted
    private val useDefaults: Boolean,
    @param:Assisted
    private val uri: Uri?,
    @param:Assisted
    private val owner: SavedStateRegistryOwner,
    private val context: Context,
    private val categoryHelper: CategoryHelper,
    private val databaseRepository: MelveVelRepository,
    private val currencyRepository: CurrencyRepository,
    private val workGroup: FenvoNoWorkGroup
) : AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Only FenvoNoViewModel is supported; any other class makes require throw
        // IllegalArgumentException, which keeps the unchecked cast below correct.
        require(modelClass == FenvoNoViewModel::class.java)
        // A new view model is built on every call; reuse across configuration changes comes from
        // the `ViewModelStore`, not from this factory.
        return FenvoNoViewModel(
            useDefaults,
            uri,
            context,
            handle,
            categoryHelper,
            databaseRepository,
            currencyRepository,
            workGroup
        ) as T
    }
}
