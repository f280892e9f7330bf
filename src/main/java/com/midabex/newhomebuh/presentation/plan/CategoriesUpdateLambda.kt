/*
 * Hands a category list to the editor's category layout as a copied ArrayList, and does nothing
 * while that layout is null.
 */
package com.midabex.newhomebuh.presentation.plan

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class CategoriesUpdateLambda(
    private val activity: PlanEditorActivity,
) : (List<CategoryModel>) -> Unit {
    override fun invoke(it: List<CategoryModel>) {
        activity.categoryLayout?.setCategories(ArrayList(it))
    }
}
