/*
 * Pairs a category and a subcategory string as an ActionViewState.
 */
package app.budget.state

class CategorySubCategoryEvent(
    val category: String,
    val subCategory: String,
) : ActionViewState()
