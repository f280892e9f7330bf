/*
 * ExpenseInsertResult case that carries one b_2 value, such as any error singleton in this
 * package, returned unchanged by getWrapped.
 */
package app.expenses.di;

import com.google.common.util.concurrent.b_2;

import org.jetbrains.annotations.NotNull;

public final class ResultWrapper extends ExpenseInsertResult {
	@NotNull
	private final b_2 wrapped;

	public ResultWrapper(@NotNull b_2 innerCheck) {
		this.wrapped = innerCheck;
	}

	@NotNull
	public final b_2 getWrapped() {
		return this.wrapped;
	}
}
