/*
 * Shows operations grouped by date in a RecyclerView: each group row has a date header, a total
 * and a nested child list that subclasses fill in through createChildHolder. updateData loads the
 * groups, and updateFilterableGroupListByChildList narrows them to the dates present in a filtered
 * child list. onBindViewHolder gets the children for a group from the delegate, or from
 * filterableChildList when filter text is set. It stores them in tempCheckList before calling
 * createChildHolder. The holder's bind reads tempCheckList for filtered totals and keeps collapse
 * state in hidedChildArray, keyed by adapter position. selectedItems lives in the companion, so
 * all adapter instances share it.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.base

import android.annotation.SuppressLint
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.textformat.DateFormatter
import b2.DateTotalBinding
import util.AccountFormatter

import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData

import java.util.Date

abstract class BaseListGroupAdapter(
    private val delegate: Delegate
) : RecyclerView.Adapter<BaseListGroupAdapter.BaseListGroupHolder>(), Filterable {

    var dataList: List<ListGroupModel> = emptyList()
    var currentCurrencyShort = ""
    var currencyId: String? = ""
    var tempCheckList: List<ListChildModel>? = null
    var childList: MutableList<ListChildModel> = ArrayList()
    var filterableChildList: MutableList<ListChildModel> = ArrayList()
    var filterableGroupList: MutableList<ListGroupModel> = ArrayList()
    /**
     * Keys are adapter positions and true means collapsed; a position with no entry reads as
     * false, so its group shows expanded.
     */
    internal var hidedChildArray: SparseBooleanArray = SparseBooleanArray(dataList.size)
    var filterText: String = ""
    var filteredData: SavedFilterData = SavedFilterData()

    /**
     * Returns the filterable children whose date equals the date of the group at curPosition. For
     * example, children dated A, A, B and a group dated A give two children. The result is empty
     * when there are no filterable children.
     */
    private fun filterItems(curPosition: Int): List<ListChildModel> {
        val tempList = arrayListOf<ListChildModel>()

        if (filterableChildList.isNotEmpty()) {

            // A position past the filtered groups gets the whole filterable child list instead of
            // a per-date subset.
            if (filterableGroupList.size <= curPosition)
                return filterableChildList

            filterableChildList.forEach {
                if (it.date == filterableGroupList[curPosition].date) {
                    tempList.add(it)
                }
            }
        }

        return tempList

    }

    abstract fun createChildHolder(
        list: List<ListChildModel>,
        holder: BaseListGroupAdapter.BaseListGroupHolder,
        position: Int
    )


    /**
     * Forwards child-list events to this adapter's delegate, and turns errorTypeCast into onError.
     */
    fun createChildDelegate(): BaseListChildAdapter.Delegate {
        return object : BaseListChildAdapter.Delegate {
            override fun onMultiSelect(item: ListChildModel) {
                delegate.onMultiSelect(item)
            }

            override fun onClickItem(item: ListChildModel) {
                delegate.onClickItem(item)
            }

            override fun errorTypeCast() {
                delegate.onError()
            }

        }
    }

    fun getFilteredChild(): List<ListChildModel> {
        return this.filterableChildList
    }

    /**
     * The filter counts as off only when both the saved filter data and the filter text are empty.
     */
    val isDisabledFilter
        get() = this.filteredData.isEmpty() && this.filterText.isEmpty()

    interface Delegate {
        fun getChildByDate(date: Long): List<ListChildModel>
        fun onMultiSelect(item: ListChildModel)
        fun onClickItem(item: ListChildModel)
        fun onError()
        fun onUpdateFilterableChild()
    }

    companion object {
        /**
         * Groups at a position greater than this, so from 11 on, start collapsed.
         */
        private const val MAX_ENTRIES_FOR_EXPAND_RECORD = 10
        /**
         * This list sits in the companion object, so every adapter instance reads and writes the
         * same list.
         */
        val selectedItems = arrayListOf<ListChildModel>()
    }

    abstract fun isContainsInFilteredData(data: ListChildModel): Boolean
    abstract fun isFiltered(data: ListChildModel): Boolean

    override fun getItemCount() = this.filterableGroupList.size


    /**
     * Positions outside the filtered groups get -1.
     */
    override fun getItemId(position: Int) = if (position < this.filterableGroupList.size) {
        this.filterableGroupList[position].id
    } else -1L

    fun updateChildList(newChildList: List<ListChildModel>) {
        this.childList = newChildList.toMutableList()

        notifyDataSetChanged()
    }

    /**
     * Collapse state is cleared because the old positions no longer match the new groups. The
     * filtered groups are reset to the full list.
     */
    fun updateData(
        data: List<ListGroupModel>
    ) {
        this.childList.clear()
        this.hidedChildArray.clear()
        this.filterableGroupList = data.toMutableList()
        this.dataList = data
        notifyDataSetChanged()
    }

    /**
     * For each child whose date has not been seen yet, adds every group of that date from
     * dataList. distinctBy then keeps the first group per date. Children dated A, A, B give groups
     * A, B, in child order.
     */
    fun updateFilterableGroupListByChildList(childList: List<ListChildModel>) {
        val tempFGList = arrayListOf<ListGroupModel>()
        filterableGroupList.clear()
        if (childList.isNotEmpty()) {
            childList.forEach { child ->
                val isExistsInTempFGList = if (tempFGList.isNotEmpty()) tempFGList.any {
                    child.date == it.date
                } else false

                if (!isExistsInTempFGList) {
                    val filteredDataList = dataList.filter { it.date == child.date }
                    tempFGList.addAll(filteredDataList)
                }
            }
        }
        filterableGroupList.addAll(tempFGList.distinctBy { it.date })
        notifyDataSetChanged()
    }

    fun updateSelectedItems(items: ArrayList<ListChildModel>) {
        // Checked before the list is replaced, so a redraw happens only when the selection starts
        // from empty or becomes empty.
        val isNeedUpdate = selectedItems.isEmpty() || items.isEmpty()
        selectedItems.clear()
        selectedItems.addAll(items)
        if (isNeedUpdate)
            notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseListGroupHolder, position: Int) {
        if (this.filterableGroupList.size <= position) {
            return
        }
        try {
            // Only non-blank filter text swaps in filterItems. Saved filter data alone still uses
            // the delegate's list.
            var bindItem =
                delegate.getChildByDate(
                    this.filterableGroupList[position].date
                )

            if (this.filterText.isNotBlank()) {
                bindItem = filterItems(position)
            }

            // Stored for bind, which sums this list for the total while a filter is active.
            this.tempCheckList = bindItem

            createChildHolder(bindItem, holder, position)
        } catch (e: Exception) {
            e.printStackTrace()
            delegate.onError()
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseListGroupHolder {
        return BaseListGroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_home_buh_date_list_item, parent, false))
    }

    open inner class BaseListGroupHolder(view: View) : RecyclerView.ViewHolder(view) {

        val childRV: RecyclerView = view.findViewById(R.id.childsList)
        val dateTotalLayout: ConstraintLayout = view.findViewById(R.id.dateTotalLayout)
        val separatorGroup: View = view.findViewById(R.id.separatorGroup)

        var curPosition = -1
        /**
         * Reads curPosition at call time, so click listeners use the position from the latest
         * bind.
         */
        private val isHidedChild: () -> Boolean = {
            hidedChildArray.get(curPosition)
        }

        private fun hideChild(dropDmn: ImageView) {
            childRV.visibility = View.GONE
            dropDmn.setImageResource(R.drawable.dropdown_down)
        }

        private fun showChild(dropDmn: ImageView) {
            childRV.visibility = View.VISIBLE
            dropDmn.setImageResource(R.drawable.dropdown_up)
        }

        /**
         * Writes only when no entry exists yet, so a group the user expanded (stored false) stays
         * expanded on rebind. Position 11 collapses on first bind, but position 10 does not
         * because the check is strict.
         */
        private fun hideChildIfEntryAfter10Entries() {
            if (curPosition > BaseListGroupAdapter.MAX_ENTRIES_FOR_EXPAND_RECORD &&
                hidedChildArray.indexOfKey(curPosition) < 0) {
                hidedChildArray.put(curPosition, true)
            }

        }


        @SuppressLint("SetTextI18n")
        open fun bind(
            item: ListGroupModel,
            curPosition: Int
        ) {

            DateTotalBinding.bind(itemView).apply {

                dateTotalLayout.visibility = View.VISIBLE
                separatorGroup.visibility = View.VISIBLE
                // item.date is in seconds and Date expects milliseconds, hence the multiply by
                // 1000.
                dateText.text = DateFormatter.formatWeekdayDate(
                    Date(item.date * 1000),
                    itemView.context
                )

                this@BaseListGroupHolder.curPosition = curPosition

                // Without a filter the group's own sum is shown. With one, the total is rebuilt
                // from the children bound for this row.
                if (this@BaseListGroupAdapter.isDisabledFilter) {
                    totalSum.text = AccountFormatter.format(
                        item.sum,
                        currentCurrencyShort,
                        itemView.context,
                        currencyId
                    )
                } else {
                    // With no bound child list there is nothing to total, so the rest of binding
                    // is skipped.
                    if (tempCheckList == null) {
                        return
                    }
                    // For example, children with money 10.5 and 4.5 give a total of 15.0.
                    var sum = 0.0
                    val filteredList = tempCheckList!!
                    for (v in filteredList) {
                        sum += v.money
                    }
                    totalSum.text = AccountFormatter.format(
                        sum,
                        currentCurrencyShort,
                        itemView.context,
                        currencyId
                    )
                }


                //если запись дата-тотал в селектед итемах и открыта ее нужно показать
                val isContainsInSelectedItems = selectedItems.find {
                    it.date == item.date
                } != null

                // A group holding a selected item on the same date is never auto-collapsed, so the
                // selection stays visible.
                if (!isContainsInSelectedItems) {
                    hideChildIfEntryAfter10Entries()
                }

                changeVisibilityChild(dateTotalDropDown)
                // Flips the stored collapse state for this position, then updates the list
                // visibility and arrow icon to match.
                dateTotalButton.setOnClickListener {
                    if (this@BaseListGroupHolder.isHidedChild.invoke())
                        hidedChildArray.put(this@BaseListGroupHolder.curPosition, false)
                    else
                        hidedChildArray.put(this@BaseListGroupHolder.curPosition, true)
                    changeVisibilityChild(this.dateTotalDropDown)
                }
                // Tapping anywhere on the header acts like tapping the dropdown button.
                dateTotalLayout.setOnClickListener {
                    dateTotalButton.performClick()
                }

            }

        }


        /**
         * Applies the stored state: the list is hidden with a down arrow, or shown with an up
         * arrow.
         */
        private fun changeVisibilityChild(view: ImageView) {
            if (isHidedChild.invoke()) {
                hideChild(view)
            } else {
                showChild(view)
            }
        }
    }

}
