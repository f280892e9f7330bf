/*
 * Wraps a single action string as a kind of BudgetState.
 */
package app.budget.state

class ActionRequest(val action: String) : BudgetState()
