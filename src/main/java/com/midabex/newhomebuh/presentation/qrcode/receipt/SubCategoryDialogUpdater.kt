/*
 * Loads a copy of the subcategory list into the activity's category dialog, then restores the view
 * model's chosen subcategory there.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class SubCategoryDialogUpdater(private val activity: ReceiptActivity) : (List<CategoryModel>) -> Unit {
    override fun invoke(subcategories: List<CategoryModel>) {
        activity.categoryDialog.setSubcategories(ArrayList(subcategories))
        val subName = activity.viewModel.getSubCategory()
        subName?.let {
            val sub = activity.viewModel.findSubCategoryByName(it)
            // A found subcategory is applied through setCategory. An unknown name is kept as raw
            // text through setSubcategoryText.
            sub?.let { activity.categoryDialog.setCategory(it) }
                ?: activity.categoryDialog.setSubcategoryText(it)
        }
    }
}
