/*
 * Drop-down adapter that filters a list of strings by a typed substring and colours the matching
 * text in each row. The full list lives in tempItems and the shown rows in filterable; getCount,
 * getItem and createView read only filterable. The Filter rebuilds the shown rows from tempItems
 * and stores the typed text in filterText, which getColoringText then uses when rows are drawn. A
 * row click also writes filterText and reports the item through the attached Delegate.
 */
package com.midabex.newhomebuh.presentation.customview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.appcompat.widget.AppCompatTextView
import com.midabex.melvevel.R
import java.util.Locale

class StringContainsFilterArrayAdapter(
    context: Context,
    val resource: Int,
    defaultList: List<String>? = null,
    filterText: String? = "",
    private val isUniversalSearch: Boolean = false
) : ArrayAdapter<String>(context, resource) {

    companion object {
        private const val NO_ELEMENT = "No such element"
    }

    private var suggestions: ArrayList<String> = ArrayList()
    /**
     * Full, unfiltered source list: the filter always searches this, and it is replaced only by
     * updateItems.
     */
    private var tempItems = ArrayList(defaultList ?: ArrayList())
    /**
     * Rows currently shown; starts as a copy of defaultList, or empty when it is null.
     */
    private var filterable = List<String>(defaultList?.size ?: 0) { defaultList?.get(it) ?: "" }
    private var delegate: Delegate? = null
    private var filterText: String = filterText ?: ""
    /**
     * When set, publishResults shows the whole of tempItems whatever the filter matched.
     */
    private var isSelected: Boolean = false

    fun attachDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    override fun getCount(): Int {
        return filterable.size
    }

    fun getDataList(): List<String> {
        return tempItems
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItem(position: Int): String? {
        return filterable.getOrNull(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, parent)
    }

    private fun createView(position: Int, parent: ViewGroup): View {
        // A new row is inflated on every call, because convertView is not reused.
        val view = LayoutInflater.from(context)
            .inflate(resource, parent, false)
        // An out-of-range position shows the placeholder text, and clicking it does nothing.
        val item = filterable.getOrNull(position) ?: NO_ELEMENT
        val tvName = view.findViewById<AppCompatTextView>(R.id.tv_name)
        tvName.text = if (filterText.isEmpty()) item else getColoringText(item)
        view.setOnClickListener {
            if (item != NO_ELEMENT) {
                // After a pick, later rows are highlighted against the picked item's full text.
                filterText = filterable[position]
                delegate?.itemSelected(filterable[position])
            }
        }

        return view
    }

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint returns tempItems itself, while an empty one returns a copy of it.
            return if (constraint == null) {
                val filterResults: FilterResults = FilterResults()
                filterResults.count = tempItems.size
                filterResults.values = tempItems
                return filterResults
            } else {
                suggestions = ArrayList()
                val filterText = constraint.toString().lowercase(Locale.getDefault())
                if (filterText.isEmpty()) {
                    suggestions = ArrayList(tempItems)
                } else {
                        for (item in tempItems) {
                            // Matching is case-insensitive and anywhere in the item: "ban" matches
                            // "Urban bank".
                            if (item.lowercase(Locale.getDefault()).contains(filterText, true)) {
                                suggestions.add(item)
                            }
                        }
                }
                val filterResults = FilterResults()
                filterResults.count = suggestions.size
                filterResults.values = suggestions

                return filterResults
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The stored filter text is lowercased, but getColoringText compares with ignoreCase,
            // so case still does not matter.
            this@StringContainsFilterArrayAdapter.filterText = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
            // Zero results give an empty list rather than a cast of the values.
            val filterList: List<String> = if ((results != null) && results.count > 0) {
                results.values as List<String>
            } else {  emptyList() }
            if (isSelected) {
                filterable = tempItems
            } else {
                filterable = filterList
            }
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): String {
            return resultValue as String
        }
    }

    private fun getColoringText(text: String): Spannable {
        val spannableString = SpannableString(text)

        // In prefix mode the whole item is coloured when it starts with the filter: with "ca",
        // "Cash" is fully coloured and "Bank card" is left plain.
        if ((!isUniversalSearch && text.lowercase(Locale.getDefault()).startsWith(filterText, true))) {
            spannableString.setSpan(ForegroundColorSpan(context.getColor(R.color.app_color)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannableString
        } else if (isUniversalSearch && text.lowercase(Locale.getDefault()).contains(filterText, true)) {
            // In universal mode each occurrence is coloured on its own: with "an", "Banana" gets
            // spans 1–3 and 3–5.
            text.getIndexesFromString(filterText).forEach { startIndex ->
                val endIndex = startIndex + filterText.length
                spannableString.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.app_color)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return spannableString
        }
        return spannableString
    }

    fun setFilterText(text: String) {
        this.filterText = text
    }

    fun setIsSelected(isSelected: Boolean) { this.isSelected = isSelected }

    /**
     * Real time update list of items
     * @param newItems is list of strings
     * */
    fun updateItems(newItems: List<String>) {
        tempItems = ArrayList(newItems)
        filterable = newItems.toList()
        // Also appends the items to the base ArrayAdapter's own storage, which getCount and
        // getItem here do not read.
        addAll(tempItems)
        notifyDataSetChanged()
    }

    interface Delegate {
        fun itemSelected(item: String)
    }
}
