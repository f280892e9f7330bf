/*
 * Describes a filter list: items of one BaseFilterModel type, the chosen subset, the FilterTarget
 * they belong to, and a RecyclerView adapter.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter.adapter

import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterTarget
import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel

interface CategoryAdapter<T: BaseFilterModel> {
    val items: List<T>
    val selectedItems: List<T>
    val model: FilterTarget
    val layoutManager: RecyclerView.Adapter<*>
}
