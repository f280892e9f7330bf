/*
 * Base RecyclerView adapter for lists of ListChildModel, holding the item list, the current search
 * text and a currency abbreviation for subclasses to use when binding. Concrete holders implement
 * bind and reuse two helpers: one paints a row with the theme's window background or its pinned
 * color and syncs the checkbox with isSelected, the other colors the first case-insensitive match
 * of the search text.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.base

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

abstract class BaseListChildAdapter<Holder : BaseListChildAdapter.BaseListChildHolder>(
    childList: List<ListChildModel>,
    currencyShort: String,
) : RecyclerView.Adapter<Holder>() {


    /**
     * Empty means highlightText returns labels unchanged.
     */
    var filterText: String = ""

    /**
     * Copied into a mutable list so the adapter can change its items without altering the list
     * passed in.
     */
    var dataList: MutableList<ListChildModel> = childList.toMutableList()

    var currentCurrencyShort: String = ""

    init {
        currentCurrencyShort = currencyShort
    }

    interface Delegate {
        fun onMultiSelect(item: ListChildModel)
        fun onClickItem(item: ListChildModel)
        fun errorTypeCast()
    }

    abstract class BaseListChildHolder(view: View): RecyclerView.ViewHolder(view) {

        abstract fun bind(
            item: ListChildModel,
            delegate: Delegate,
        )

        fun changeBackgroundForItem(
            context: Context,
            layout: View,
            checkBox: AppCompatCheckBox,
            item: ListChildModel,
        ) {
            val typedValue = TypedValue()
            val pinnedValue = TypedValue()

            context.theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true)
            context.theme.resolveAttribute(R.attr.colorPinned, pinnedValue, true)

            // set background color if is selected or not
            if (!item.isSelected) {
                // Both branches set the checkbox as well as the color, so a recycled holder never
                // keeps the previous item's check state.
                layout.setBackgroundColor(typedValue.data)
                checkBox.isChecked = false
            } else {
                // Set the selected background color
                layout.setBackgroundColor(pinnedValue.data)
                checkBox.isChecked = true
            }
        }

        fun highlightText(
            context: Context,
            text: String,
            filterText: String,
        ): CharSequence {
            if (
                filterText.isEmpty()
                || !text.contains(filterText, true)
            ) return text

            val spannableString = SpannableString(text)

            // Only the first match is colored; for text "Groceries" and filter "CER" the match
            // starts at 3 and the span covers 3 until 6.
            val filterTextIndex = text.indexOf(filterText, ignoreCase = true).let {
                if (
                    text.contains(filterText, true)
                ) {
                    spannableString.setSpan(
                        ForegroundColorSpan(context.getColor(R.color.search_selected)),
                        (if (it != -1) it else 0),
                        (it + filterText.length),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            return spannableString
        }
    }

}
