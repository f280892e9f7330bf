package app.textformat

import android.content.Context
import yandex.authUrl

/** The Yandex Disk sign-in address, for the Java screens that start the sign-in. */
object AuthUrlProvider {
    @JvmStatic
    fun getAuthUrl(context: Context): String? = context.authUrl
}
