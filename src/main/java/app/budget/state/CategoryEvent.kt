/*
 * Wraps one category string as a kind of ActionViewState.
 */
package app.budget.state

class CategoryEvent(val category: String) :
    ActionViewState()
