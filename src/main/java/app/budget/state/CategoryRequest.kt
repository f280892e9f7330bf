/*
 * Wraps one category string as a kind of FormEffect.
 */
package app.budget.state

class CategoryRequest(val category: String) :
    FormEffect()
