/*
 * A RecyclerView adapter lists creditor filter models and narrows them with a text search. The
 * full list in dataList is the source, and the rows on screen come from filterableList. The Filter
 * matches names case-insensitively, and publishResults replaces the shown rows through a DiffUtil
 * diff. The last trimmed query is kept so that bind can colour the matching part of each name.
 * Checkbox changes are written back to the matching item in dataList, and clicks tell the listener
 * so it can update the parent checkbox.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter.adapter.credit

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity
import com.midabex.newhomebuh.presentation.operation_list.filter.TypeFilterAdapter
import app.filter.FilterTarget
import app.textformat.ViewFinder
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.BaseFilterDiffCallback
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.CategoryAdapter

class CreditFilterCreditorAdapter() :
    RecyclerView.Adapter<CreditFilterCreditorAdapter.CreditFilterCreditorViewHolder>(), Filterable,
    CategoryAdapter<CreditorFilterModel> {

    /**
     * Every item, whether or not it is shown, and the source that every search filters from. It is
     * exposed as items.
     */
    var dataList: List<CreditorFilterModel> = mutableListOf()
    /**
     * The rows currently displayed. Row positions, getItemCount and selectedItems all follow this
     * list, not dataList.
     */
    var filterableList: List<CreditorFilterModel> = emptyList()
    val typeFilter: TypeFilterAdapter = TypeFilterAdapter.CREDITORS
    override val items: List<CreditorFilterModel> get() = dataList
    /**
     * Returns the displayed rows, whether or not they are checked.
     */
    override val selectedItems: List<CreditorFilterModel> get() = filterableList
    override val model: FilterTarget = FilterTarget.CREDITORS
    override val layoutManager: RecyclerView.Adapter<*> get() = this
    private var listener: OperationFilterActivity.OnChildCheckedStateListener? = null

    /**
     * Set by publishResults and read by bind, so rows highlight the same text that selected
     * them.
     */
    private var filterText: String = ""

    /**
     * Sets the listener notified when a child item is clicked
     * @param listener OnChildCheckedStateListener
     */
    fun setListenerChangeCheckedChild(listener: OperationFilterActivity.OnChildCheckedStateListener) {
        this.listener = listener
    }

    /**
     * @return number of elements in the filtered list
     */
    override fun getItemCount(): Int = filterableList.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CreditFilterCreditorViewHolder =
        CreditFilterCreditorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_child, parent, false))

    override fun onBindViewHolder(
        holder: CreditFilterCreditorViewHolder,
        position: Int
    ) = holder.bind(filterableList[position])

    private val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList: MutableList<CreditorFilterModel> = mutableListOf()
            // A null constraint returns the whole dataList untrimmed. publishResults then keeps
            // the previous filterText, so the old highlight stays.
            if (constraint == null) {
                return FilterResults().apply {
                    values = dataList
                    count = dataList.size
                }
            }
            val filterText = constraint.toString().trim()
            // an empty query shows the whole data list
            val resultList: List<CreditorFilterModel> = if (filterText.isEmpty()) {
                dataList
            } else {
                // Example: the query " iv " is trimmed to "iv", which matches "Ivan" and "Bank
                // Ivanov" because case is ignored.
                for (i in dataList.indices) {
                    if (dataList[i].name.contains(filterText, ignoreCase = true)) {
                        filteredList.add(dataList[i])
                    }
                }
                filteredList
            }
            return FilterResults().apply {
                values = resultList
                count = resultList.size
            }
        }

        override fun publishResults(
            constraint: CharSequence?,
            filterResults: FilterResults?
        ) {
            // filterText changes only for a non-null constraint, so bind highlights the same text
            // that produced the list.
            if (constraint != null) {
                filterText = constraint.toString().trim()
            }
            // values holds the list returned by performFiltering, which is either dataList itself
            // or a new filtered list.
            updateFilterableDataList(filterResults?.values as MutableList<CreditorFilterModel>)
        }
    }

    override fun getFilter(): Filter = filter

    fun getAdapter() = this

    /**
     * The diff must be calculated before filterableList is reassigned. If the new list were
     * assigned first, it would be compared with itself and no row updates would be dispatched.
     */
    fun updateFilterableDataList(newList: List<CreditorFilterModel>) {
        val diffCallback =
            BaseFilterDiffCallback(this.filterableList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.filterableList = newList
        diffResult.dispatchUpdatesTo(this@CreditFilterCreditorAdapter)
    }

    inner class CreditFilterCreditorViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: CreditorFilterModel) {
            with(itemView) {
                // Both views are looked up on every bind. A layout without them throws with the
                // missing resource name.
                val checkbox = ViewFinder.findChildViewById<View>(R.id.checkbox, this) as CheckBox?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(resources.getResourceName(R.id.checkbox))
                    )
                val categoryName = ViewFinder.findChildViewById<View>(R.id.category_name, this) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(resources.getResourceName(R.id.category_name))
                    )
                checkbox.apply {
                    // highlight the part of the name that matches the filter text
                    categoryName.text = if (filterText.isEmpty()) item.name else
                        SpannableString(item.name).apply {
                            // Example: for the name "Bank Ivanov" and the filter "iv", the match
                            // starts at 5, so characters 5 to 7 are coloured. The contains check
                            // skips names with no match.
                            val startIndexOfHit = indexOf(filterText, 0, true)
                            if (contains(filterText, true)) {
                                setSpan(
                                    ForegroundColorSpan(
                                        this@CreditFilterCreditorViewHolder.itemView.context.getColor(
                                            R.color.main
                                        )
                                    ),
                                    if (startIndexOfHit == -1) 0 else startIndexOfHit,
                                    startIndexOfHit + filterText.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    // set default state
                    setOnCheckedChangeListener(null)
                    // The old listener is removed before the state is set. A recycled holder would
                    // otherwise write this state into the item it showed before.
                    isChecked = item.isChecked
                    // set onclick listener
                    setOnClickListener {
                        // Passes this adapter so the listener can recompute the parent checkbox
                        // from its items.
                        listener?.updateParentCheckBox(this@CreditFilterCreditorAdapter)
                    }
                    // set change state checked listener
                    setOnCheckedChangeListener { _, state ->
                        dataList.firstOrNull { it.id == item.id }!!.apply {
                            // The state is stored on the dataList item with the same id, so the
                            // check survives later filtering. The !! throws if no item has that
                            // id.
                            isChecked = state
                        }
                    }
                }
            }
        }
    }
}
