/*
 * Hands loaded subcategories to the edit screen's category layout as a new ArrayList copy, and
 * does nothing while that layout is null.
 */
package com.midabex.newhomebuh.presentation.budget.edit

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class SubCategoriesCallback(
    private val activity: FenvoNoActivity
): (List<CategoryModel>) -> Unit {
    override fun invoke(p1: List<CategoryModel>) {
        activity.categoryLayout?.setSubCategories(ArrayList(p1))
    }
}
