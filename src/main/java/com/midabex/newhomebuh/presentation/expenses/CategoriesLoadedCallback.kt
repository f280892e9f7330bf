/*
 * Pushes loaded categories into the editor's category layout as an ArrayList copy, and does
 * nothing while that layout is null.
 */
package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.domain.models.CategoryModel

internal class CategoriesLoadedCallback(private val activity: ExpensesEditorActivity) : (List<CategoryModel>) -> Unit {
    override fun invoke(categories: List<CategoryModel>) {
        activity.categoryLayout?.setCategories(ArrayList(categories))
    }
}
