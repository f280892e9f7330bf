/*
 * Builds ExchangeEditorViewModel instances backed by a SavedStateHandle, combining the owner and
 * optional start Uri supplied at creation with dependencies injected by Dagger.
 */
package app.currency.exchange

import android.content.Context
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.lifecycle.SavedStateHandle
import app.backup.MelveVelRepository
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorViewModel
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorWorkGroup
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Owner and initialUri come from the assisted factory call; the null passed to the superclass
 * means the SavedStateHandle gets no default arguments.
 */
class ExchangeEditorViewModelFactory @AssistedInject constructor(
    @Assisted private val owner: SavedStateRegistryOwner,
    @Assisted private val initialUri: Uri?,
    private val context: Context,
    private val databaseRepository: MelveVelRepository,
    private val currencyRepository: CurrencyRepository,
    private val exchangeEditorWorkGroup: ExchangeEditorWorkGroup,
) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The key is ignored; any class other than ExchangeEditorViewModel throws
     * IllegalArgumentException, so the cast to T is only reached for that one class.
     */
    public override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        if (modelClass == ExchangeEditorViewModel::class.java) {
            return ExchangeEditorViewModel(handle, initialUri, context, databaseRepository, currencyRepository, exchangeEditorWorkGroup) as T
        }
        throw IllegalArgumentException("Failed requirement.".toString())
    }
}
