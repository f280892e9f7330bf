/*
 * Wraps one category string as a kind of BudgetState.
 */
package app.budget.state

class CategoryAction(val category: String) :
    BudgetState()
