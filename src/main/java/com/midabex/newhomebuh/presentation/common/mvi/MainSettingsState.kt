package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Holds a single state that saves one setting as a string key and value.
 */
sealed class MainSettingsState : ViewState {
    class SaveSetting(val key: String, val value: String): MainSettingsState()
}
