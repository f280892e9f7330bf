/*
 * Pairs a category and a subcategory string as a FormEffect.
 */
package app.budget.state

class CategorySubCategoryRequest(
    val category: String,
    val subCategory: String,
) : FormEffect()
