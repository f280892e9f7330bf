/*
 * Creates the OperationListCache view model for the screen, using a SavedStateHandle taken from
 * the given registry owner. The assisted list id and owner are combined with the injected
 * interactor, the currency repository and a lazily provided MelveVelRepository. Default arguments
 * are null, so the handle holds only restored state.
 */
package operationlist.ui

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.MelveVelRepository
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.operation_list.OperationListCache
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class OperationListViewModelFactory @AssistedInject constructor(
    @Assisted private val listId: Int,
    @Assisted private val savedStateOwner: SavedStateRegistryOwner,
    private val operationListWorkGroup: OperationListInteractor,
    private val currencyRepository: CurrencyRepository,
    private val databaseRepository: Lazy<MelveVelRepository>
) : AbstractSavedStateViewModelFactory(savedStateOwner, null) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Only OperationListCache can be built. Any other class throws IllegalArgumentException,
        // which keeps the unchecked cast to T below correct.
        if (modelClass != OperationListCache::class.java) {
            throw IllegalArgumentException("Failed requirement.")
        }
        return OperationListCache(
            handle,
            operationListWorkGroup,
            currencyRepository,
            databaseRepository,
            listId
        ) as T
    }
}
