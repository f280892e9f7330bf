/*
 * Sends each message to Android's debug log under the tag "s".
 */
package app.window.core

import android.util.Log
import androidx.window.core.Logger

object LogcatLogger : Logger {
    override fun a(message: String) {
        Log.d("s", message)
    }
}
