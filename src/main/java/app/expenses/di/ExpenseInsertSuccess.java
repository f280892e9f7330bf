/*
 * Stateless ExpenseInsertResult case, shared through its single INSTANCE field.
 */
package app.expenses.di;

import org.jetbrains.annotations.NotNull;

public final class ExpenseInsertSuccess extends ExpenseInsertResult {
	@NotNull
	public static final ExpenseInsertSuccess INSTANCE = new ExpenseInsertSuccess();
}
