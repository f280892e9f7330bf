/*
 * Builds the credit editor view model through a saved-state factory. The edit-mode flag and the
 * saved-state owner are supplied at creation through assisted injection, while the context, work
 * group and repositories are injected. The saved-state handle passed to create is not forwarded to
 * the view model; the view model receives only the flag, the context, both repositories and the
 * work group.
 */
package app.credit.editor

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.MelveVelRepository
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.credit.CreditEditorViewModel
import com.midabex.newhomebuh.presentation.credit.CreditWorkGroup
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Factory for creating instances of [CreditEditorViewModel] using dependency injection.
 * It also can pass arguments to the [CreditEditorViewModel].
 */
class CreditEditorViewModelFactory
@AssistedInject constructor(

    @Assisted private val editMode: Boolean,

    @Assisted private val savedStateOwner: SavedStateRegistryOwner,

    private val context: Context,

    private val creditWorkGroup: CreditWorkGroup,

    private val databaseRepository : MelveVelRepository,

    private val currencyRepository: CurrencyRepository,



    ) : AbstractSavedStateViewModelFactory(savedStateOwner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
         key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return modelClass.run {
            // Any other requested class fails with IllegalArgumentException, so this factory
            // serves only the credit editor view model.
            require(modelClass == CreditEditorViewModel::class.java)
            CreditEditorViewModel(
                editMode,
                context,
                databaseRepository,
                currencyRepository,
                creditWorkGroup
            ) as T
        }
    }

}
