/*
 * Insert outcome that carries the string returned by the save, held as uri.
 */
package app.expenses.di

class InsertedWithResult(val uri: String) : ExpenseInsertResult()
