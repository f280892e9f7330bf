/*
 * Base class for reading and writing saved filter periods. It opens one private SharedPreferences
 * file per current user, and it builds keys by appending the operation type's name to a prefix.
 */
package welnedor

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

/**
 * Доступ к SharedPreferences для сохранённого периода фильтра (write/read).
 */
abstract class PeriodPreferences(context: Context) {

    val preferences: SharedPreferences

    init {
        var currentUser: String
        try {
            // If currentUser is null, the !! throws and the file for user "0" is used instead. A
            // context that is not HBApp throws ClassCastException, which is not caught here.
            currentUser = (context as HBApp).currentUser!!
        } catch (e: NullPointerException) {
            Log.e("NullPointerException", e.stackTrace.contentToString())
            currentUser = "0"
        }
        preferences = context.getSharedPreferences(
            "DATE_PERIOD_PREFERENCE_V2_" + currentUser,
            Context.MODE_PRIVATE,
        )
    }

    companion object {
        @JvmStatic
        fun periodKey(prefix: String, typeOperation: OperationType): String =
            prefix + typeOperation.name
    }
}
