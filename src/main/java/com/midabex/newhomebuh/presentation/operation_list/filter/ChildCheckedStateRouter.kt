/*
 * Handles child-checked events: given a category adapter, it counts the checked items and forwards
 * the count to the parent checkbox that matches the adapter's list type.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.CategoryAdapter

/**
 * Маршрутизатор событий выбора дочерних элементов: обновляет состояние родительского чекбокса.
 */
class ChildCheckedStateRouter(
    private val activity: OperationFilterActivity,
) : OperationFilterActivity.OnChildCheckedStateListener {
    override fun <T : BaseFilterModel> updateParentCheckBox(
        childrenAdapter: CategoryAdapter<T>,
    ) {
        val totalCount = childrenAdapter.items.size
        // The total covers all items, while the selected count includes only checked entries among
        // selectedItems. For example, 10 items with 3 checked selections give 3 of 10.
        val selectedCount = childrenAdapter.selectedItems.count { it.isChecked }

        // Порядковый номер типа списка: 0 — категории, 1 — счета, 3 — кредиторы
        val parentView = when (childrenAdapter.model.ordinal) {
            // Any ordinal other than 0, 1 or 3 returns without touching a checkbox.
            0 -> activity.binding.thirdCheckBox
            1 -> activity.binding.firstCheckBox
            3 -> activity.binding.fourthCheckBox
            else -> return
        }

        activity.setParentCheckBoxState(
            parentView = parentView,
            selectedCount = selectedCount,
            totalCount = totalCount,
        )
    }
}
