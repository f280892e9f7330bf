/*
 * Extension setters that change a preference's value from code and then call its change listener
 * by hand, each only when the new value differs from the current one, so an unchanged value fires
 * no callback.
 */
package com.midabex.newhomebuh.presentation.settings.utils

import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference

fun CheckBoxPreference.setSettingValue(newValue: String) {
    // toBoolean is true only for "true" in any letter case, so any other text, such as "1",
    // unchecks the box.
    val newValueBoolean = newValue.toBoolean()
    if (newValueBoolean != isChecked) {
        isChecked = newValueBoolean
        // The listener's Boolean result is ignored, because the value is already stored, so
        // returning false does not undo it.
        onPreferenceChangeListener?.onPreferenceChange(this, newValue)
    }
}

fun EditTextPreference.setSettingValue(newValue: String) {
    if (newValue != text) {
        text = newValue
        onPreferenceChangeListener?.onPreferenceChange(this, newValue)
    }
}

fun CheckBoxPreference.setSettingValue(value: Boolean) {
    if (value != isChecked) {
        isChecked = value
        onPreferenceChangeListener?.onPreferenceChange(this, value)
    }
}

fun ListPreference.setSettingValue(value: Int) {
    if (value.toString() != this.value) {
        this.value = value.toString()
        // The listener receives the Int itself, not the string that was stored.
        onPreferenceChangeListener?.onPreferenceChange(this, value)
    }
}

fun ListPreference.setSettingValue(newValue: String) {
    if (newValue != this.value) {
        this.value = newValue
        onPreferenceChangeListener?.onPreferenceChange(this, newValue)
    }
}
