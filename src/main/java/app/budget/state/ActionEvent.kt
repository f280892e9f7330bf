/*
 * Wraps a single action string as a kind of ErrorState.
 */
package app.budget.state

class ActionEvent(val action: String) : ErrorState()
