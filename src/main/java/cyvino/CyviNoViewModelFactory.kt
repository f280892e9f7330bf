/*
 * Builds CyviNoViewModel for a saved-state owner. Assisted injection supplies the owner and the
 * optional start URI where the factory is made, and the graph supplies the context, the repository
 * and the work group. The base factory provides a SavedStateHandle bound to that owner.
 */
package cyvino

import android.content.Context
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class CyviNoViewModelFactory @AssistedInject constructor(
    @Assisted owner: SavedStateRegistryOwner,
    @Assisted private val initialUri: Uri?,
    private val context: Context,
    private val currencyRepository: CurrencyRepository,
    private val cyviNoWorkGroup: CyviNoWorkGroup
) : AbstractSavedStateViewModelFactory(owner) {

    public override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any class but CyviNoViewModel throws IllegalArgumentException, which is what makes
        // the unchecked cast below hold.
        require(modelClass == CyviNoViewModel::class.java)

        // initialUri may be null and is passed on unchanged, so every view model made by this
        // factory gets the same value.
        return CyviNoViewModel(
            handle,
            initialUri,
            context,
            currencyRepository,
            cyviNoWorkGroup
        ) as T
    }

}
