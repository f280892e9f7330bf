/*
 * Loads a copy of the delivered subcategory list into the activity's category layout. It then
 * reapplies the view model's chosen subcategory name, so the selection is restored after the
 * refresh.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class SubCategoriesUpdater(private val activity: ReceiptActivity) : (List<CategoryModel>) -> Unit {
    override fun invoke(subcategories: List<CategoryModel>) {
        subcategories.let { list -> activity.binding.categoryLayout.setSubCategories(ArrayList(list)) }
        val subName = activity.viewModel.getSubCategory()
        // With no chosen name, nothing is restored. A matched model goes through setCategory, and
        // an unmatched name goes through setSubcategoryText.
        subName?.let {
            val sub = activity.viewModel.findSubCategoryByName(it)
            sub?.let { activity.binding.categoryLayout.setCategory(it) }
                ?: activity.binding.categoryLayout.setSubcategoryText(it)
        }
    }
}
