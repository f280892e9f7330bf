package app.common

import android.os.Build

import androidx.core.os.LocaleListCompat

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * A singleton utility object providing core formatting and localization tools
 * used throughout the application.
 */
object AppLocaleUtils {

    @JvmField
    val RU_LOCALE = Locale("ru", "RU")
    /**
     * English language with RU country.
     */
    @JvmField
    val ENGLISH_LOCALE = Locale("en", "RU")

    init {
        SimpleDateFormat("dd MMMM yyyy", RU_LOCALE)
    }

    @JvmField
    val OPERATION_TYPES: HashMap<String, Int> = hashMapOf(
        "Приход" to 1,           // Income
        "Возврат прихода" to 2,  // Income return
        "Расход" to 3,           // Expense
        "Возврат расхода" to 4   // Expense return
    )

    /**
     * Returns [ENGLISH_LOCALE] when the device's first locale is English, otherwise [RU_LOCALE].
     */
    @JvmStatic
    fun currentLocale(): Locale {
        // Before API 24 only the single default locale is consulted.
        val locales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleListCompat.getDefault()
        } else {
            LocaleListCompat.create(Locale.getDefault())
        }

        // An empty list yields null here, which selects RU_LOCALE.
        val primaryLocale = locales[0]
        // Only the language is compared, so any English region gives ENGLISH_LOCALE.
        return if (primaryLocale?.language == ENGLISH_LOCALE.language) ENGLISH_LOCALE else RU_LOCALE
    }

    /**
     * Replaces every {"date":...} placeholder with the digits of the first one.
     */
    @JvmStatic
    fun replaceDatePlaceholder(text: String?): String? {
        // Example: a {"date":12} b {"date":7} becomes a 12 b 12. \d* also matches {"date":}, whose
        // digits are empty, so those placeholders are removed.
        val timestamp = extractTimestamp(text)
        // Null text stays null.
        return timestamp?.let { text?.replace("\\{\"date\":\\d*\\}".toRegex(), it) } ?: text
    }

    /**
     * Returns the digits of the first date placeholder, or null when there is none.
     */
    private fun extractTimestamp(text: String?): String? {
        // Must stay identical to the regex in replaceDatePlaceholder or the two disagree on what a
        // placeholder is.
        val pattern = Pattern.compile("\\{\"date\":\\d*\\}")
        val matcher = text?.let { pattern.matcher(it) }
        // find(0) resets the matcher and searches from the start.
        return if (matcher != null && matcher.find(0)) {
            matcher.group()
                .filter { it.isDigit() }
        } else {
            null
        }
    }
}
