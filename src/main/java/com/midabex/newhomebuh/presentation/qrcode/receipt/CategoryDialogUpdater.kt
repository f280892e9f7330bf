/*
 * Loads a copy of the delivered category list into the activity's category dialog, then restores
 * the view model's chosen category in that dialog.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class CategoryDialogUpdater(private val activity: ReceiptActivity) : (List<CategoryModel>) -> Unit {
    override fun invoke(categories: List<CategoryModel>) {
        activity.categoryDialog.setCategories(ArrayList(categories))
        val categoryName = activity.viewModel.getCategory()
        categoryName?.let {
            val category = activity.viewModel.findCategoryByName(it)
            // A chosen name with no matching model only sets the dialog's category text instead of
            // selecting a category.
            category?.let { activity.categoryDialog.setCategory(it) }
                ?: activity.categoryDialog.setCategoryText(it)
        }
    }
}
