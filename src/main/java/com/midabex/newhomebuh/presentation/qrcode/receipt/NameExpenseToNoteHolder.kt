/*
 * Exposes one Boolean flag stored in the injected SharedPreferences under a fixed key. Each read
 * goes to preferences and defaults to false until a value is written. Writes use apply, which
 * updates memory at once and disk asynchronously.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import android.content.SharedPreferences
import javax.inject.Inject

class NameExpenseToNoteHolder
@Inject constructor(private val preferences: SharedPreferences) {
    companion object {
        const val ADD_NAME_EXPENSE_TO_NOTE = "add_name_expense_to_note"
    }

    var addNameExpenseToNote: Boolean
        get() = preferences.getBoolean(ADD_NAME_EXPENSE_TO_NOTE, false);
        set(value) {
            preferences
                .edit()
                .putBoolean(ADD_NAME_EXPENSE_TO_NOTE, value)
                .apply()
        }

}
