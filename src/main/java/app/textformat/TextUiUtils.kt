/*
 * Text helpers for the UI. One colors the first case-insensitive match of a filter string in the
 * accent color. The other limits an EditText to digits and separators, adding a filter built from
 * the locale's decimal separator.
 */
package app.textformat

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.DigitsKeyListener
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import app.common.DecimalSeparatorFilter
import com.midabex.melvevel.R
import java.text.DecimalFormatSymbols
import java.util.Locale

object TextUiUtils {

fun highlightMatches(context: Context, filterText: String, text: String): SpannableString {
    val spannableString = SpannableString(text)
    // Only the first match is colored. For example, filter "ab" in "xAbyab" gives index 1, so the
    // span covers 1 up to 3.
    val startIndex = text.indexOf(filterText, ignoreCase = true)
    if (text.contains(filterText, ignoreCase = true)) {
        spannableString.setSpan(
            ForegroundColorSpan(context.getColor(R.color.accent)),
            if (startIndex != -1) startIndex else 0,
            filterText.length + startIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

fun restrictDigitInput(editText: EditText, allowNegative: Boolean) {
    val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator.toString()
    val digits = if (allowNegative) "0123456789.,-" else "0123456789.,"
    // Appends to the existing filters rather than replacing them, so calling this twice adds the
    // separator filter twice.
    editText.filters += DecimalSeparatorFilter(decimalSeparator)
    // Both dot and comma are accepted by the key listener whatever the locale.
    editText.keyListener = DigitsKeyListener.getInstance(digits)
}
}
