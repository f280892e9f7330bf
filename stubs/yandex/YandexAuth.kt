// Stand-in for the Yandex Disk sign-in helpers (Yandex Disk is a cloud service that is not reached
// here): the token is kept in the app's preferences as the callers set it, and there is no sign-in
// address, so the sign-in screen cannot link an account.
package yandex

import android.content.Context
import androidx.preference.PreferenceManager

val Context.authUrl: String
    get() = ""

fun Context.getToken(): String? =
    PreferenceManager.getDefaultSharedPreferences(this).getString("yandexToken", null)

fun Context.setToken(token: String) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("yandexToken", token).apply()
}
