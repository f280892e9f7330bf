/*
 * Wraps one data string as a kind of ReceiptViewState.
 */
package app.budget.state

class DataAction(val data: String) : ReceiptViewState()
