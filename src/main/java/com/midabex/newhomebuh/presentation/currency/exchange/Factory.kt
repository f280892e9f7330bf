/*
 * Dagger assisted factory that builds an ExchangeEditorViewModelFactory from a saved-state owner
 * and an optional initial Uri given at runtime.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import android.net.Uri
import androidx.savedstate.SavedStateRegistryOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import app.currency.exchange.ExchangeEditorViewModelFactory

@AssistedFactory
interface Factory {
    fun create(
        @Assisted owner : SavedStateRegistryOwner, @Assisted initialUri : Uri?
    ): ExchangeEditorViewModelFactory
}
