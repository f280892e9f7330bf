/*
 * Narrows the adapter's full item list by a case-insensitive substring match on each name and
 * passes the result to the adapter's submitList. Android's Filter runs performFiltering off the
 * main thread and publishResults on it.
 */
package app.accountfilter

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel

class AccountFilter2(private val adapter: AccountAdapter) : Filter() {

    override fun performFiltering(sequence: CharSequence?): Filter.FilterResults {
        var filteredList = listOf<AccountFilterModel>()
        if (sequence == null) {
            filteredList = adapter.items
            val filterResults = FilterResults()
            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        } else {
            // The trimmed query is stored on the adapter in publishResults because binding reads
            // it to highlight matches.
            val filterText = sequence.toString().trim()
            // A query that is blank after trimming, such as "  ", keeps every item.
            filteredList = if (filterText.isEmpty()) {
                adapter.items
            } else {
                adapter.items.filter { model ->
                    model.name.contains(filterText, true)
                }
            }
            val filterResults = FilterResults()
            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }
    }

    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        // A null query leaves filterText as it was.
        if (charSequence != null) {
            adapter.filterText = charSequence.toString().trim()
        }
        adapter.submitList(filterResults?.values as MutableList<AccountFilterModel>)
    }
}
