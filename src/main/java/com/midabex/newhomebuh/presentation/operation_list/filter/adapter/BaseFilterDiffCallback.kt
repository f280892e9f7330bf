/*
 * Tells DiffUtil how two lists of filter models differ, comparing the contents at a pair of
 * positions with the models' equals.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter.adapter

import androidx.recyclerview.widget.DiffUtil

import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel

class BaseFilterDiffCallback(
    private val oldList: List<BaseFilterModel>,
    private val newList: List<BaseFilterModel>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // No pair of items counts as the same item, so DiffUtil reports every update as removals
        // plus insertions and never calls areContentsTheSame.
        return false
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
}
