/*
 * Backs a filterable list that shows only the strings matching a query and colours the matched
 * text. The adapter holds the full list, the last matches, the query and the visible list.
 * ContainsFilter updates these, and the count, item and view methods read only the visible list.
 * In prefix mode a visible item that begins with the query is coloured whole; in contains mode
 * each occurrence is coloured. Tapping a row makes it the query and passes it to the selection
 * listener.
 */
package app.ui.widget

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
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import java.util.Locale

class ContainsFilterAdapter(
    context: Context,
    items: List<String>? = null,
    currentValue: String? = null,
    private val containsMatch: Boolean = false,
) : ArrayAdapter<String>(context, 2131493041) {

    /**
     * Source for every filter pass; it is a copy, so the caller's list is not changed here.
     */
    var allItems: ArrayList<String> = ArrayList(items ?: arrayListOf())
    var matches: MutableList<String> = mutableListOf()
    var filterText: String = currentValue ?: ""
    /**
     * What the list actually shows; replaced wholesale by the filter and by replaceItems.
     */
    var visibleItems: List<String> = items?.toList() ?: emptyList()

    /**
     * When true, filtering still runs but every item stays visible.
     */
    @JvmField
    var keepAllItems: Boolean = false

    private val layoutRes = 2131493041

    override fun getCount(): Int {
        return visibleItems.size
    }

    private val filter = ContainsFilter(this)

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItem(position: Int): String? {
        return visibleItems.getOrNull(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutRes, parent, false)
        // Out-of-range positions show a placeholder text that selectItem ignores.
        val itemText = visibleItems.getOrNull(position) ?: "No such element"
        val spb = SpannableString(itemText)
        val tv = view.findViewById<AppCompatTextView>(R.id.string_item_text)

        if (filterText.isEmpty()) {
            tv.text = itemText
        } else {
            // Prefix mode colours the whole item only when it starts with the query.
            if (!containsMatch) {
                if (itemText.lowercase(Locale.getDefault()).startsWith(filterText, ignoreCase = true)) {
                    spb.setSpan(
                        ForegroundColorSpan(
                            context.getColor(2131099776)
                        ),
                        0, itemText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                if (itemText
                        .lowercase(Locale.getDefault())
                        .contains(filterText, ignoreCase = true)) {
                    val indices = mutableListOf<Int>()
                    // Each search restarts one character after the last hit, so overlapping hits
                    // count: "Banana" with "an" gives 1 and 3, and "aaa" with "aa" gives 0 and 1.
                    var index = itemText.indexOf(filterText, 0, ignoreCase = true)

                    while (index != -1) {
                        indices.add(index)
                        index = itemText.indexOf(filterText, index + 1, ignoreCase = true)
                    }

                    // Each span covers one hit, e.g. "an" in "Banana" colours 1 until 3 and 3
                    // until 5.
                    indices.forEach {indx ->
                        spb.setSpan(
                            ForegroundColorSpan(
                                context.getColor(2131099776)
                            ),
                            indx, indx + filterText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            tv.text = spb
        }
        // The handler gets the displayed text, so a placeholder row is recognised and skipped.
        view.setOnClickListener { selectItem(itemText, this, position) }
        return view
    }

    private var selectionListener : StringContainsFilterArrayAdapter.Delegate? = null

    fun setSelectionListener(listener: StringContainsFilterArrayAdapter.Delegate) {
        selectionListener = listener
    }

    fun getItems(): List<String> {
        return allItems
    }

    /**
     * Manually change the current filter query text.
     *
     * @param text New query text
     */
    fun updateFilterText(text: String) {
        filterText = text
    }

    /**
     * This enables/disables the keepAllItems setting programmatically.
     *
     * @param newValue The new value of keepAllItems
     */
    fun setKeepAllItems(newValue: Boolean) {
        keepAllItems = newValue
    }

    fun replaceItems(newItems: List<String>) {
        // Replace item set
        allItems = ArrayList(newItems)
        visibleItems = newItems.toList()
        // Also appends to the ArrayAdapter's own list, which getCount and getItem here do not
        // read.
        addAll(allItems)
        notifyDataSetChanged()
    }


    companion object {
        /**
         * Handles a click on an item: sets it as the filter text and passes it to the selection
         * listener.
         *
         * @param itemText Text of the clicked item
         * @param adapter  Adapter reference
         * @param position The position of the item clicked
         */
        fun selectItem(
            itemText: String,
            adapter: ContainsFilterAdapter,
            position: Int,
        ) {
            if (itemText == "No such element") return

            // The clicked item becomes the query, so rows are highlighted against it afterwards.
            adapter.filterText = adapter.visibleItems[position]
            adapter.selectionListener?.itemSelected(adapter.visibleItems[position])
        }
    }
}
