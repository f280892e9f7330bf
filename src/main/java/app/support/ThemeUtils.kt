package app.support

import com.midabex.melvevel.HBApp

/**
 * Small shared helpers: the app's theme question and the string building of the query texts.
 */
object ThemeUtils {
    /** Whether the app runs in the dark theme; description names the call for error reports. */
    @JvmStatic
    fun isBlackTheme(app: HBApp, description: String): Boolean = app.isBlackTheme()

    @JvmStatic
    fun startText(text: String): StringBuilder = StringBuilder(text)

    @JvmStatic
    fun newBuilder(text: String): StringBuilder = StringBuilder(text)

    /** Appends the parts to builder and returns the whole text. */
    @JvmStatic
    fun joinText(builder: StringBuilder, vararg parts: String): String {
        parts.forEach { builder.append(it) }
        return builder.toString()
    }

    @JvmStatic
    fun buildName(prefix: String, name: String, suffix: String): String = prefix + name + suffix
}
