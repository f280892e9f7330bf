/*
 * Holds the currency rate screen's data, with the current rate in LiveData backed by the
 * SavedStateHandle, so it comes back with saved state. Each suspend operation builds a one-shot
 * loader that uses this view model's work group and uri and writes back through rateInfo or
 * updateState. The nested factory gets the saved-state owner and uri at creation, and its other
 * dependencies are injected.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import android.content.Context
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import com.midabex.newhomebuh.presentation.common.mvi.RateAction
import app.budget.state.CurrencyRateState

class CyviNoViewModel(
    savedStateHandle: SavedStateHandle,
    internal val uri: Uri?,
    context: Context,
    currencyRepository: CurrencyRepository,
    internal val cyviNoWorkGroup: CyviNoWorkGroup
) : BaseActivityViewModel<CurrencyRateState>(
    context = context,
    currencyRepository = currencyRepository
) {

    /**
     * Loaders set this with postValue, so updates from any thread reach observers on the main
     * thread.
     */
    val rateInfo = savedStateHandle.getLiveData<RateModel?>("rateInfo")

    /**
     * True while the date is today and the "yesterday" shortcut is offered.
     */
    var isInitialized = true

    /**
     * The save outcome is not returned; observers see it only as a state change.
     */
    suspend fun saveRate(rate: RateAction.SaveRateAction) = RateSubmitLoader(this, rate).submit()

    suspend fun loadRateInfo() = RateUriLoader(this).load()

    /**
     * The date becomes RateFetchLoader's first argument and the currency id its second.
     */
    suspend fun setRateForDate(date: Long, currencyId: String) = RateFetchLoader(this, date, currencyId).load()

    init {
        // Requires the application component to be available
        HBApp.appComponent
    }

    /**
     * Because the default arguments are null, the handle holds only what was restored for the
     * owner.
     */
    class CyviNoViewModelFactory @AssistedInject constructor(
        @Assisted owner: SavedStateRegistryOwner,
        @Assisted private val uri: Uri?,
        private val context: Context,
        private val currencyRepository: CurrencyRepository,
        private val cyviNoWorkGroup: CyviNoWorkGroup
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * The cast is unchecked: whatever modelClass is asked for, a CyviNoViewModel is always
         * returned.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            CyviNoViewModel(handle, uri, context, currencyRepository, cyviNoWorkGroup) as T

        /**
         * Dagger supplies the implementation. Callers pass the owner and uri, and the graph fills
         * in the context, repository and work group.
         */
        @AssistedFactory
        interface Factory {
            fun create(
                @Assisted owner: SavedStateRegistryOwner,
                @Assisted initialUri: Uri?
            ): CyviNoViewModelFactory
        }
    }

}
