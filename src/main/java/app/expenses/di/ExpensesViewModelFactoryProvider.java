/*
 * Holds one source per dependency and builds a new ExpensesViewModelFactory on every
 * createViewModel call, fetching each dependency from its source at that moment. Nothing is cached
 * here, so whether instances are shared between calls depends on how each provider is scoped. The
 * boolean argument passes through unchanged as the first constructor argument.
 */
package app.expenses.di;

import app.listeners.PlanImportUseCase;
import app.listeners.PlanRepositoryProvider;

import app.planevent.PlanEventUriUseCase;

import app.di.ExpensesHandlerFactory;

import app.ui.base.CategoryStore;

import app.backup.MelveVelRepository;

import android.content.Context;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.domain.repositories.RateRepository;
import com.midabex.newhomebuh.domain.repositories.UnitRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExpensesViewModelFactoryProvider {
	private final Provider<Context> contextProvider;
	private final Provider<CategoryStore> preferencesProvider;
	private final Provider<ExpensesWorkGroup> expensesProvider;
	private final Provider<MelveVelRepository> settingsProvider;
	private final Provider<UnitRepository> unitRepositoryProvider;
	private final Provider<CurrencyRepository> currencyRepositoryProvider;
	private final Provider<PlanEventUriUseCase> attachmentProvider;
	/**
	 * Not a Provider field; its get result is cast to PlanImportUseCase, so it must produce that
	 * type.
	 */
	private final PlanRepositoryProvider ratesProvider;
	private final Provider<RateRepository> rateRepositoryProvider;
	/**
	 * Its get result is cast to GetExpenseDataUseCase, so this factory must produce that type.
	 */
	private final ExpensesHandlerFactory helperProvider;

	/**
	 * Parameters arrive as raw Provider types and are stored without checks, so a provider of the
	 * wrong type is only noticed when createViewModel casts its result.
	 */
	public ExpensesViewModelFactoryProvider(Provider contextProvider, Provider preferencesProvider, Provider expensesProvider, Provider settingsProvider, Provider unitRepositoryProvider, Provider currencyRepositoryProvider, Provider attachmentProvider, PlanRepositoryProvider ratesProvider, Provider rateRepositoryProvider, ExpensesHandlerFactory helperProvider) {
		this.contextProvider = contextProvider;
		this.preferencesProvider = preferencesProvider;
		this.expensesProvider = expensesProvider;
		this.settingsProvider = settingsProvider;
		this.unitRepositoryProvider = unitRepositoryProvider;
		this.currencyRepositoryProvider = currencyRepositoryProvider;
		this.attachmentProvider = attachmentProvider;
		this.ratesProvider = ratesProvider;
		this.rateRepositoryProvider = rateRepositoryProvider;
		this.helperProvider = helperProvider;
	}

	public final ExpensesViewModelFactory createViewModel(boolean z) {
		// Arguments must stay in the order of the ExpensesViewModelFactory constructor; they are
		// fetched left to right, so a source that throws stops creation before later sources are
		// asked.
		return new ExpensesViewModelFactory(
			z,
			(Context) contextProvider.get(),
			(CategoryStore) preferencesProvider.get(),
			(ExpensesWorkGroup) expensesProvider.get(),
			(MelveVelRepository) settingsProvider.get(),
			(UnitRepository) unitRepositoryProvider.get(),
			(CurrencyRepository) currencyRepositoryProvider.get(),
			(PlanEventUriUseCase) attachmentProvider.get(),
			(PlanImportUseCase) ratesProvider.get(),
			(RateRepository) rateRepositoryProvider.get(),
			(app.expenses.usecases.GetExpenseDataUseCase) helperProvider.get()
		);
	}

}
