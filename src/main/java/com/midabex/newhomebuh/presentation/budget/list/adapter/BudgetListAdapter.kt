/*
 * Shows budget rows in a RecyclerView and narrows them with a text filter that matches any of
 * several fields of BudgetListModel. New data comes in through the dataList setter, and the
 * filter's publishResults replaces the rows on screen. Both leave the shown rows in
 * filterableList, and both record the query in filterText so that bind can highlight it. Selection
 * state is kept in the shared BaseListGroupAdapter.selectedItems, and each row reads it again on
 * every bind. Row colours depend on the static flags in BaseListActivity and BudgetListActivity.
 */
package com.midabex.newhomebuh.presentation.budget.list.adapter

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.n
import com.android.billingclient.api.i
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.common.BaseListActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter
import databinding.BudgetItemBinding
import formatting.formatMoney
import formatting.roundTo

/**
 * The delegate receives every row click and every long-press selection from BudgetListHolder.
 */
class BudgetListAdapter(
    private val delegate: BaseListChildAdapter.Delegate
) : RecyclerView.Adapter<BudgetListAdapter.BudgetListHolder>(), Filterable {

    /**
     * Full unfiltered list; the filter always reads its candidates from here.
     */
    var dataList: MutableList<BudgetListModel> = mutableListOf()
        set(value) {
            field = value
            // With an active query, the new data is merged into the current filtered list in
            // place, without running the Filter again. With no query, filterableList becomes the
            // same list object as dataList.
            if(filterText.isNotBlank()) updateFilterableItems() else{
                filterableList = value
            }
            notifyDataSetChanged()
        }

    /**
     * Rows actually shown; getItemCount and onBindViewHolder index into this list, not dataList.
     */
    private var filterableList: MutableList<BudgetListModel> =
        mutableListOf()

    /**
     * Last query passed to publishResults; used both for matching in updateFilterableItems and for
     * highlighting in bind.
     */
    private var filterText: String = ""

    /**
     * Every row's money text is formatted with this value, so changing it rebinds all rows.
     */
    var currentCurrencyShort: String = ""
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val filter: Filter = object : Filter() {

        // Runs off the UI thread per the Filter contract. A null or empty query returns dataList
        // itself, and any other query returns a new list of the items that isFiltered accepts.
        override fun performFiltering(text: CharSequence?): FilterResults {
            val list = ArrayList<BudgetListModel>()
            return if (text==null) FilterResults().apply {
                values = dataList
                count = dataList.size
            } else {
                // Kept local here; publishResults stores it so bind highlights the same text.
                val query = text.toString()
                if (query.isEmpty()) FilterResults().apply {
                    values = dataList
                    count = dataList.size
                } else {
                    val source = dataList
                    source.forEach {
                        if (isFiltered(it, query)) {
                            list.add(it)
                        }
                    }
                    FilterResults().apply {
                        values = list
                        count = list.size
                    }
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(text: CharSequence?, results: FilterResults?) {
            // A null query leaves the previous filterText in place even though all rows are shown.
            if (text != null) filterText = text.toString()
            filterableList = results?.values as ArrayList<BudgetListModel>
            notifyDataSetChanged()
        }
    }

    private fun updateFilterableItems(){
        // Drops shown rows whose id is no longer in dataList, so the loop below only has to handle
        // changed and new items.
        filterableList.removeAll { shown -> dataList.none { it.id == shown.id } }
        // Each incoming item either replaces its same-id entry (if it still matches), removes it
        // (if it no longer matches), or is appended when it is new and matches. For example, with
        // shown [A1, B2], new data [A1', C3] and query "a": B2 is dropped, A1 becomes A1' if that
        // matches, and C3 is appended at the end.
        for (budgetListModel in dataList) {
            var find = false
            for (filterBudgetListModel in filterableList) {
                if (filterBudgetListModel.id == budgetListModel.id) {
                    find = true
                    if (isFiltered(budgetListModel)) {
                        filterableList[filterableList.indexOf(filterBudgetListModel)] =
                            budgetListModel
                    } else {
                        filterableList.removeAt(filterableList.indexOf(filterBudgetListModel))
                    }
                    // The break stops iterating filterableList right after it is changed by index,
                    // so the loop never continues over a list it just changed.
                    break
                }
            }
            // New matches are appended at the end, so their order can differ from their order in
            // dataList.
            if (!find && !filterableList.contains(budgetListModel)) {
                if (isFiltered(budgetListModel)){
                    filterableList.add(budgetListModel)
                }
            }
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItemCount(): Int {
        return filterableList.size
    }

    fun isFiltered(item: BudgetListModel): Boolean {
        return isFiltered(item, filterText)
    }

    /**
     * Case-insensitive substring test over category, parent, note and the toString() of money,
     * actual and executed. For example, money 1500.0 becomes "1500.0" and matches "50". An empty
     * query matches every item.
     */
    private fun isFiltered(item: BudgetListModel, query: String): Boolean {
        if (item.category.contains(query, true)) {
            return true
        }
        if (item.categoryParent != null && item.categoryParent.contains(query, true)) {
            return true
        }
        if (item.note != null && item.note.contains(query, true)) {
            return true
        }
        if (item.money.toString().contains(query, true)) {
            return true
        }
        if (item.actual.toString().contains(query, true)) {
            return true
        }
        if (item.executed.toString().contains(query, true)) {
            return true
        }
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedItems(list: ArrayList<ListChildModel>) {
        // Replaces the shared selection wholesale; bind then sets each row's isSelected by looking
        // for its id in this collection.
        BaseListGroupAdapter.selectedItems.clear()
        BaseListGroupAdapter.selectedItems.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BudgetListHolder, position: Int) {
        val item = filterableList[position]
        holder.bind(item, delegate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BudgetListHolder(
        parent.i(R.layout.budget_item)
    )

    inner class BudgetListHolder(view: View) :
        BaseListChildAdapter.BaseListChildHolder(view) {

        @SuppressLint("SetTextI18n")
        override fun bind(item: ListChildModel, delegate: BaseListChildAdapter.Delegate) {
            with(item as BudgetListModel) {
                val binding = BudgetItemBinding.bind(itemView)
                with(binding) {
                    multipleCheckBox.visibility = if (BaseListActivity.isMultiSelect) View.VISIBLE else View.GONE
                    // isSelected is recomputed from the shared selection on every bind, because
                    // holders are reused for other items.
                    item.isSelected = BaseListGroupAdapter.selectedItems.any { it.id == item.id }
                    changeBackgroundForItem(itemView.context, budgetItemLayout, multipleCheckBox, item)
                    // In multi-select mode a tap toggles the row before the delegate sees it;
                    // outside that mode it only notifies the delegate.
                    budgetItemLayout.setOnClickListener { if (BaseListActivity.isMultiSelect) {
                        item.isSelected = !item.isSelected
                        changeBackgroundForItem(itemView.context, budgetItemLayout, multipleCheckBox, item)
                    }; delegate.onClickItem(item) }
                    // Returning true consumes the long press, so no normal click follows it.
                    budgetItemLayout.setOnLongClickListener {
                        item.isSelected = !item.isSelected
                        changeBackgroundForItem(itemView.context, budgetItemLayout, multipleCheckBox, item)
                        delegate.onMultiSelect(item)
                        true
                    }
                    // Forwards to the row's click handler so that checkbox taps and row taps
                    // follow one path.
                    multipleCheckBox.setOnClickListener { budgetItemLayout.performClick() }

                    if(categoryParent == null) {
                        budgetCategory.text = itemView.context.highlightText(category, filterText)
                    }
                    else {
                        // With no query the text is plain; otherwise only the parts that contain
                        // the query get styled.
                        budgetCategory.text = if (filterText.isEmpty())"$categoryParent / $category" else {
                            if(categoryParent.contains(filterText, true) && category.contains(filterText, true)){
                                SpannableStringBuilder().append(itemView.context.n(filterText, categoryParent)).append(" / ").append(itemView.context.n(filterText, category))
                            }
                            else if (categoryParent.contains(filterText, true)){
                                // highlight the matched part of the parent category
                                val highlightedParent = SpannableString(categoryParent)
                                // indexOf finds the first match ignoring case. For example, parent
                                // "Food" with query "oo" gives start 1, and the span covers
                                // characters 1 to 3.
                                val start = categoryParent.indexOf(filterText, ignoreCase = true)
                                if (categoryParent.contains(filterText, true)) {
                                    highlightedParent.setSpan(ForegroundColorSpan(itemView.context.getColor(R.color.highlightText)), if (start != -1) start else 0, filterText.length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                SpannableStringBuilder().append(highlightedParent).append(" / ").append(category)
                            } else if (category.contains(filterText, true)){
                                val builder = SpannableStringBuilder().append(categoryParent).append(" / ")
                                // highlight the matched part of the category
                                val highlightedCategory = SpannableString(category)
                                // Same first-match span logic as for the parent, applied to the
                                // category after the unstyled "parent / " prefix.
                                val start = category.indexOf(filterText, ignoreCase = true)
                                if (category.contains(filterText, true)) {
                                    highlightedCategory.setSpan(ForegroundColorSpan(itemView.context.getColor(R.color.highlightText)), if (start != -1) start else 0, filterText.length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                builder.append(highlightedCategory)
                            } else {
                                "$categoryParent / $category"
                            }
                        }
                    }
                    // A blank note hides its view instead of showing empty space; the note text is
                    // trimmed before highlighting.
                    if (note.isNullOrBlank()) budgetNote.visibility = View.GONE else {
                        budgetNote.visibility = View.VISIBLE
                        budgetNote.text = itemView.context.highlightText(note.trim(), filterText)
                    }

                    budgetMoney.text = itemView.context.highlightText(formatMoney(money, currentCurrencyShort, itemView.context, currencyId)!!, filterText)
                    // Highlighting runs on this rounded, bracketed text, while isFiltered matched
                    // the unrounded executed.toString(), so a query on dropped digits selects the
                    // row without visible highlight.
                    val executedText = "(${roundTo(executed, 2)}%)"
                    budgetActual.text = itemView.context.highlightText(formatMoney(actual, currentCurrencyShort, itemView.context, currencyId)!!, filterText)
                    budgetExecuted.text = itemView.context.highlightText(executedText, filterText)

                    // When money is zero and actual is nonzero, the colour is always
                    // mainGreenText. Otherwise, with isExpenses false, executed below 100 is green
                    // and 100 or more is orange (80 gives green). With isExpenses true, above 100
                    // is green and 100 or less is orange.
                    budgetExecuted.setTextColor(if (money != 0.0 || actual == 0.0){
                        if ((!BudgetListActivity.isExpenses && executed < 100.0) || (BudgetListActivity.isExpenses && executed > 100.0)) itemView.context.resources.getColor(R.color.mainGreenText, null) else if ((!BudgetListActivity.isExpenses && executed >= 100.0) || (BudgetListActivity.isExpenses && executed <= 100.0)) itemView.context.resources.getColor(R.color.mainOrangeText, null) else{
                            // All the comparisons above are false only when executed is NaN, which
                            // is the one case that falls back to the theme's text colour.
                            val typedValue = TypedValue()
                            val theme: Resources.Theme = itemView.context.theme
                            theme.resolveAttribute(android.R.attr.textColor, typedValue, true)
                            typedValue.data
                        }
                    } else {
                        itemView.context.resources.getColor(R.color.mainGreenText, null)
                    })
                    // Uses the same colour rule as budgetExecuted, so the actual amount and its
                    // percentage always share a colour.
                    budgetActual.setTextColor(if (money != 0.0 || actual == 0.0){
                    if ((!BudgetListActivity.isExpenses && executed < 100.0) || (BudgetListActivity.isExpenses && executed > 100.0)) itemView.context.resources.getColor(R.color.mainGreenText, null) else if ((!BudgetListActivity.isExpenses && executed >= 100.0) || (BudgetListActivity.isExpenses && executed <= 100.0)) itemView.context.resources.getColor(R.color.mainOrangeText, null) else{
                        val typedValue = TypedValue()
                        val theme: Resources.Theme = itemView.context.theme
                        theme.resolveAttribute(android.R.attr.textColor, typedValue, true)
                        typedValue.data
                    }
                } else {
                    itemView.context.resources.getColor(R.color.mainGreenText, null)
                })
                }
            }
        }
    }

}
