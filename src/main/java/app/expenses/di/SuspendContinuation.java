/*
 * Continuation for ExpensesWorkGroup.insertExpenseDefault: when resumed it stores the result,
 * flags label and re-enters insertExpenseDefault with itself so the suspended work carries on.
 */
package app.expenses.di;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coroutines.ContinuationCallback;

final class SuspendContinuation extends ContinuationCallback {
	Object result;
	int label;
	final ExpensesWorkGroup owner;

	public SuspendContinuation(ExpensesWorkGroup owner, ContinuationCallback callback) {
		super(callback);
		this.owner = owner;
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object result) {
		this.result = result;
		// Setting the sign bit marks this call as a resume, so insertExpenseDefault can tell
		// re-entry apart from a first call.
		label |= Integer.MIN_VALUE;
		return ExpensesWorkGroup.insertExpenseDefault(owner, this);
	}
}
