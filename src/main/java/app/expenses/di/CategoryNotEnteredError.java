/*
 * Declares a stateless final subclass of b_2, reachable only through its single INSTANCE field.
 */
package app.expenses.di;

import com.google.common.util.concurrent.b_2;

import org.jetbrains.annotations.NotNull;

public final class CategoryNotEnteredError extends b_2 {
	@NotNull
	public static final CategoryNotEnteredError INSTANCE = new CategoryNotEnteredError();
}
