/*
 * Loads a copy of the delivered category list into the activity's category layout. It then
 * reapplies the view model's chosen category name, so the selection is restored after the list
 * changes.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class CategoriesUpdater(private val activity: ReceiptActivity) : (List<CategoryModel>) -> Unit {
    override fun invoke(categories: List<CategoryModel>) {
        categories.let { list -> activity.binding.categoryLayout.setCategories(ArrayList(list)) }
        val categoryName = activity.viewModel.getCategory()
        // When no name is chosen, nothing is restored. A name that matches no category model is
        // still shown, as plain text.
        categoryName?.let {
            val category = activity.viewModel.findCategoryByName(it)
            category?.let { activity.binding.categoryLayout.setCategory(it) }
                ?: activity.binding.categoryLayout.setCategoryText(it)
        }
    }
}
