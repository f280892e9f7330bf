package app.common

import android.text.InputFilter
import android.text.Spanned

/**
 * An InputFilter that ensures the entered decimal separator matches the
 * locale-specific separator.
 *
 * @property decimalSeparator The correct decimal separator for the current locale.
 */
class DecimalSeparatorFilter(@JvmField val decimalSeparator: String) : InputFilter {
    /**
     * Returning null keeps the source as typed; returning "" drops it.
     */
    override fun filter(
        source: CharSequence, start: Int,
        end: Int, dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        val decimalSeparator = decimalSeparator
        val sContent = source.toString()

        // Check if user is entering another separator
        val unused: String? = if (sContent == "." || sContent.contains(".") && decimalSeparator != ".") {
            val s = sContent.replace(".", decimalSeparator)
            s
        } else if (sContent == "," || sContent.contains(",") && decimalSeparator != ",") {
            val s = sContent.replace(",", decimalSeparator)
            s
        } else {
            // Source with no foreign separator is changed only when it holds more than one
            // separator; otherwise it is accepted as typed.
            val sb = StringBuilder()
            for (i in sContent.indices) {
                if (sContent[i].toString() == decimalSeparator) {
                    sb.append(sContent[i])
                }
            }
            if (sb.toString().length > 1) {
                val s = sContent
                s
            } else {
                null
            }
        }

        // Null keeps the source unchanged.
        val formattedString = unused ?: return null

        // A single typed separator is dropped when the field already contains one.
        if (sContent.length == 1) {
            for (i in 0 until dest!!.length) {
                if (dest[i].toString() == decimalSeparator && dstart + dend != dest.length) {
                    return ""
                }
            }
        }

        // If more than one separator is left, keep only the last one.
        val sb = StringBuilder()
        for (i in formattedString.indices) {
            if (formattedString[i].toString() == decimalSeparator) {
                sb.append(formattedString[i])
            }
        }
        // Example with ",": 1,2,3 becomes 12,3.
        if (sb.toString().length > 1) {
            val s = formattedString.substringBeforeLast(decimalSeparator)
                .replace(decimalSeparator, "") + decimalSeparator +
                formattedString.substringAfterLast(decimalSeparator)
            return s
        }
        return formattedString
    }
}
