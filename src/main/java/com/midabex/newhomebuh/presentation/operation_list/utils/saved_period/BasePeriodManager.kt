/*
 * Gives the period managers one SharedPreferences file per user and the key scheme they share. The
 * file name is KEY_NAME_PREFERENCE plus the value returned by HBApp.getCurrentUser(), so each
 * user's saved periods stay apart. Subclasses build per-operation keys with makeKey(prefix, type),
 * which appends the enum name, so the readers and writers agree on the same keys.
 */
package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

abstract class BasePeriodManager(context: Context) {
    private val preferences: SharedPreferences

    init {
        // A NullPointerException while asking for the user falls back to "0", so the preferences
        // still open under a fixed name.
        val currentUser: String = try {
            (context as HBApp).getCurrentUser()
        } catch (e: NullPointerException) {
            Log.e(NullPointerException::class.java.simpleName, e.stackTrace.toString())
            "0"
        }

        // For example, user "7" gives the file "DATE_PERIOD_PREFERENCE_7".
        preferences = context.getSharedPreferences(makeKey(KEY_NAME_PREFERENCE, currentUser), Context.MODE_PRIVATE)
    }

    fun makeKey(key: String, typeOperation: OperationType): String {
        return key + typeOperation.name
    }

    fun makeKey(key: String, value: String): String {
        return key + value
    }

    fun getPreferences(): SharedPreferences {
        return preferences
    }

    companion object {
        const val KEY_NAME_PREFERENCE = "DATE_PERIOD_PREFERENCE_"
        const val KEY_DATE = "DATE_"
        const val KEY_PERIOD = "PERIOD_"
        const val KEY_PERIOD_START = "ANOTHER_PERIOD_START_"
        const val KEY_PERIOD_END = "ANOTHER_PERIOD_END_"
    }
}
