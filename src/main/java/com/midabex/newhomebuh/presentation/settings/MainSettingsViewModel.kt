/*
 * Loads settings from SettingsRepository in viewModelScope, keeps only entries whose isPresent()
 * is true, casts each value to Setting and publishes the list through a LiveData that settings()
 * exposes read-only. The nested factory is built by Dagger assisted injection. Callers observe
 * settings() and call loadSettings(), because construction loads nothing.
 */
package com.midabex.newhomebuh.presentation.settings

import app.budget.state.BaseViewState
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.settings_android.Setting
import com.midabex.newhomebuh.domain.repositories.SettingsRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import javax.inject.Inject

class MainSettingsViewModel @Inject constructor(private val settingsRepository: SettingsRepository) : ViewModel() {

    private val _settings = MutableLiveData<List<Setting>>()

    init {
        HBApp.appComponent
    }

    fun loadSettings() {
        viewModelScope.launch {
            // Example: three entries with one absent yield a two-item list; a value that is not a
            // Setting throws ClassCastException.
            val selectedSettings=
            settingsRepository.getSettings().filter { it.isPresent() }
                .map { it.value() as Setting }

            // Setting value directly needs the main thread, which viewModelScope's default
            // dispatcher provides.
            _settings.value = selectedSettings
        }
    }

    fun onEvent(event: BaseViewState) {
        throw NullPointerException()
    }

    fun settings(): LiveData<List<Setting>> = _settings

    class MainSettingsViewModelFactory @AssistedInject constructor(
        @Assisted private val owner: SavedStateRegistryOwner,
        private val settingsRepository:SettingsRepository
    ):
        AbstractSavedStateViewModelFactory(owner, null)
    {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Any other modelClass throws IllegalArgumentException.
            require(modelClass == MainSettingsViewModel::class.java)
            // The SavedStateHandle is not passed on, so this model keeps no saved state.
            return MainSettingsViewModel(settingsRepository) as T
        }

        @AssistedFactory
        interface Factory {
            /**
             * The caller supplies the owner; Dagger supplies the repository.
             */
            fun create(@Assisted owner: SavedStateRegistryOwner): MainSettingsViewModelFactory
        }
    }

}
