/*
 * Implements the nested Factory interface by handing each create call's flag to createViewModel,
 * which builds a new ExpensesViewModelFactory with dependencies fetched at that moment.
 */
package app.expenses.di;

import com.midabex.newhomebuh.presentation.expenses.ExpensesViewModel$ExpensesViewModelFactory$Factory;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class ExpensesViewModelFactoryImpl implements ExpensesViewModel$ExpensesViewModelFactory$Factory {
	private final ExpensesViewModelFactoryProvider factory;

	public ExpensesViewModelFactoryImpl(ExpensesViewModelFactoryProvider provider) {
		this.factory = provider;
	}

	@Override
	public final ExpensesViewModelFactory create(boolean z) {
		return this.factory.createViewModel(z);
	}
}
