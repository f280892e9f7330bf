/*
 * Provides shared helpers that child item holders call to style a row: one paints the row
 * background and checkbox from the item's selection flag, the other colours the first
 * case-insensitive match of the filter text within a string.
 */
package operationlist.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel

abstract class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Both colours are resolved from the current theme on every call, so a selected item gets
         * the colorControlHighlight value and any other item gets the window background value.
         */
        fun applySelection(
            context: Context,
            layout: View,
            checkBox: AppCompatCheckBox,
            item: ListChildModel
        ) {
            val defaultColor = TypedValue()
            val selectedColor = TypedValue()
            context.theme.resolveAttribute(android.R.attr.windowBackground, defaultColor, true)
            context.theme.resolveAttribute(R.attr.colorControlHighlight, selectedColor, true)

            layout.setBackgroundColor(
                if (item.isSelected) selectedColor.data else defaultColor.data
            )
            checkBox.isChecked = item.isSelected
        }

        fun highlightFilter(context: Context, text: String, filterText: String): CharSequence {
            // Returns the plain text unchanged when there is no filter or no match; otherwise only
            // the first match is coloured, e.g. text "Milk" with filter "IL" gets a span from
            // index 1 to 3 (end exclusive).
            if (filterText.isEmpty() || !text.contains(filterText, ignoreCase = true)) {
                return text
            }

            val spannable = SpannableString(text)
            val startIndex = text.indexOf(filterText, ignoreCase = true)

            if (text.contains(filterText, ignoreCase = true)) {
                spannable.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.md_theme_errorContainer)),
                    if (startIndex == -1) 0 else startIndex,
                    startIndex + filterText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return spannable
        }


    }
}
