package app.expenses.di;

/**
 * Result of saving an expense or income: ResultWrapper (a failed check), ExpenseInsertSuccess or
 * InsertedWithResult.
 */
public abstract class ExpenseInsertResult {
}
