package com.midabex.newhomebuh.presentation.operation_list.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two filter string lists so the adapter receives item-level updates rather than a full
 * refresh.
 */
class FilterDiffCallback(
    private val oldList: List<String>,
    private val newList: List<String>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items match by their full filter string, so an edited name is reported as a new item.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
