/*
 * Drives a list of date groups. setGroups stores the master group list, and groupChildrenByDate
 * narrows the displayed groupList to the dates present among the given children. For each
 * displayed date, onBindViewHolder fetches the children from the activity, or from
 * filteredChildren when filter text is set, and hands them to the subclass's bindGroupChildren.
 * GroupViewHolder reads back the per-position collapse flags and the companion list of shared
 * children during bind.
 */
package operationlist.adapter

import android.util.SparseBooleanArray
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import app.textformat.ItemViewInflater

/**
 * RecyclerView adapter for operation groups; each group binds the child items of its date.
 *
 */

@Suppress("UNUSED")
abstract class OperationGroupAdapter(internal val delegate: OperationListActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * All groups as last passed to [setGroups].
     */
    var groups: List<ListGroupModel> = emptyList()
        private set
    var currency: String = ""
    var currencyFormat: String? = ""
    var childList: MutableList<ListChildModel> = mutableListOf()
        private set
    var filteredChildren: MutableList<ListChildModel> = mutableListOf()
    val visibleChildren: List<ListChildModel>
        get() = filteredChildren
    /**
     * Overwritten on every bind, so it holds only the children of the most recently bound
     * position.
     */
    var boundChildren: List<ListChildModel>? = null
        private set

    fun isUnfiltered(): Boolean {
        return savedFilter.isEmpty() && filterText.isEmpty()
    }

    companion object {
        /**
         * Lives in the companion, so every adapter instance reads and writes the same list.
         */
        val sharedChildren: ArrayList<ListChildModel> = ArrayList()
    }

    open fun createGroupViewHolder(group: ViewGroup): GroupViewHolder {
        return GroupViewHolder(
            this, ItemViewInflater.inflate(
                group, R.layout.group_item
            )
        )
    }

    fun setSharedChildren(involved: ArrayList<ListChildModel>) {
        // Emptiness is checked before the contents are replaced, so a full refresh happens only
        // when the list was or becomes empty; e.g. replacing 3 items with 5 triggers none, while
        // replacing 0 with 2 triggers one.
        val isEmpty = sharedChildren.isEmpty() || involved.isEmpty()
        sharedChildren.clear()
        sharedChildren.addAll(involved)
        if (isEmpty) notifyDataSetChanged()
    }


    fun setChildList(newChildList: List<ListChildModel>) {
        this.childList = newChildList.toMutableList()
        notifyDataSetChanged()
    }

    fun setGroups(groups: ArrayList<ListGroupModel>) {
        // Clearing the position-keyed flags keeps the collapse state of an old list from applying
        // to whatever group now sits at that position.
        childList.clear()
        expandedStates.clear()
        groupList = groups.toMutableList()
        this.groups = groups
        notifyDataSetChanged()
    }

    fun groupChildrenByDate(childList: List<ListChildModel>) {
        val filteredGroups = mutableListOf<ListGroupModel>()
        groupList.clear()


        // For an empty childList no filtering is needed.
        if (childList.isNotEmpty()) {
            // Walks the children in order and adds every group of a child's date the first time
            // that date appears; e.g. child dates [5, 5, 3] with groups dated [3, 5] give [5, 3].
            // An empty list leaves groupList empty.
            for (child in childList) {
                if (filteredGroups.isNotEmpty() && filteredGroups.any { group -> group.date == child.date }) {
                    continue
                }
                filteredGroups += groups.filter { group ->
                    group.date == child.date
                }
            }
        }

        // Removes duplicate date instances, keeping the first group of each date
        val groupList = filteredGroups.distinctBy { item -> item.date }
        this.groupList.addAll(groupList)
        notifyDataSetChanged()
    }

    var filterText: String = ""

    var savedFilter: SavedFilterData = SavedFilterData()

    // --- Operation List expand/collapse control ---
    val expandedStates = SparseBooleanArray(groups.size)
    var groupList: MutableList<ListGroupModel> = mutableListOf()

    override fun getItemCount(): Int {
        return groupList.size
    }

    override fun getItemId(position: Int): Long {
        if (position < groupList.size) {
            return groupList[position].id
        }
        return RecyclerView.NO_ID
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as GroupViewHolder
        if (position < groupList.size) {
            try {
                val group = groupList[position]
                val groups = delegate.getChildByDate(group.date)
                // Only filterText selects the filtered source here; a saved filter alone still
                // uses the activity's children.
                val filteredGroups = if (filterText.isNotBlank()) {
                    filterChildrenForGroup(position)
                } else {
                    groups
                }
                boundChildren =  filteredGroups
                bindGroupChildren(filteredGroups, holder, position)
            } catch (e: Exception) {
                // Any failure while binding is printed and reported through the activity's onError
                // instead of propagating.
                e.printStackTrace()
                delegate.onError()
            }
        }
    }

    abstract fun bindGroupChildren(
        group: List<ListChildModel>,
        holder: GroupViewHolder,
        position: Int
    )

    override fun onCreateViewHolder(
        group: ViewGroup,
        groupItem: Int
    ): RecyclerView.ViewHolder {
        return createGroupViewHolder(group)
    }

    private fun filterChildrenForGroup(groupIndex: Int): List<ListChildModel> {
        if (filteredChildren.isNotEmpty()){
            // Returns the filtered children dated like the group at groupIndex, all of
            // filteredChildren when the index is past groupList, and an empty list when nothing
            // has been filtered.
            return if (groupList.size > groupIndex){
                return filteredChildren.filter { item ->
                    item.date == groupList[groupIndex].date
                }
            }else{
                filteredChildren
            }
        }else{
            return listOf()
        }
    }
}
