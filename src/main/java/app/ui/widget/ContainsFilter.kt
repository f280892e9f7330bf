/*
 * Filters the adapter's full item list by case-insensitive substring match and publishes the
 * result as the adapter's visible list. performFiltering runs off the UI thread and writes its
 * hits into the adapter's matches list. publishResults then runs on the UI thread, stores the
 * query and chooses between the matches and the full list.
 */
package app.ui.widget

import android.widget.Filter
import java.util.Locale

class ContainsFilter(private val adapter: ContainsFilterAdapter) : Filter() {
    override fun convertResultToString(resultValue: Any?): CharSequence {
        return resultValue as String
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        // A null query leaves matches untouched and returns every item.
        if (constraint == null) {
            results.count = adapter.allItems.size
            results.values = adapter.allItems
            return results
        }
        adapter.matches = mutableListOf()
        val filterText = constraint.toString().lowercase(Locale.getDefault())
        if (filterText.isEmpty()) {
            // An empty query shares the full list itself; matches is reassigned before any add, so
            // allItems is never appended to.
            adapter.matches = adapter.allItems
        } else {
            // E.g. items Cash, Card and Bank with query "CA" match Cash and Card.
            for (item in adapter.allItems) {
                if (item.lowercase(Locale.getDefault())
                        .contains(filterText, ignoreCase = true)
                ) {
                    adapter.matches.add(item)
                }
            }
        }
        results.count = adapter.matches.size
        results.values = adapter.matches
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        adapter.filterText = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
        // A zero count yields an empty list without reading values.
        val filteredResults = if ((results != null) && (results.count > 0)) {
            results.values as List<String>
        } else {
            emptyList<String>()
        }

        // keepAllItems shows every item whatever the query, while the stored query still drives
        // highlighting in getView.
        adapter.visibleItems = if (adapter.keepAllItems) {
            adapter.allItems
        } else {
            filteredResults
        }
        adapter.notifyDataSetChanged()
    }
}
