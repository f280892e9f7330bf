/*
 * Pairs a category and a subcategory string as a BudgetState.
 */
package app.budget.state

class CategorySubCategoryAction(
    val category: String,
    val subCategory: String,
) : BudgetState()
