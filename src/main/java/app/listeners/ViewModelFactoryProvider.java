/*
 * A Dagger-marked class that keeps five providers and, on each create call, resolves all of them
 * and builds a new PlanViewModelFactory with the given flag. PlanViewModelFactoryAdapter forwards
 * its create to this class. The flag, context, category store, repository, unit repository and
 * currency repository therefore all end up in one factory.
 */
package app.listeners;

import android.content.Context;

import app.backup.MelveVelRepository;
import app.ui.base.CategoryStore;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.domain.repositories.UnitRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelFactoryProvider {

	private final Provider<Context> contextProvider;

	private final Provider<CategoryStore> preferencesProvider;

    private final Provider<MelveVelRepository> helperProvider;

    private final Provider<UnitRepository> unitRepositoryProvider;

    private final Provider<CurrencyRepository> currencyRepositoryProvider;

    public ViewModelFactoryProvider(Provider<Context> context, Provider<CategoryStore> prefs, Provider<MelveVelRepository> helper, Provider<UnitRepository> unitRepository, Provider<CurrencyRepository> currencyRepository) {
        this.contextProvider = context;
        this.preferencesProvider = prefs;
        this.helperProvider = helper;
        this.unitRepositoryProvider = unitRepository;
        this.currencyRepositoryProvider = currencyRepository;
    }

	public PlanViewModelFactory create(boolean origin) {

        // Providers are resolved when create runs, not in the constructor, so each factory gets
        // whatever instance the provider yields at that moment.
        Context context = contextProvider.get();
        CategoryStore preferences = preferencesProvider.get();
        MelveVelRepository helper = helperProvider.get();
        UnitRepository unitRepository = unitRepositoryProvider.get();
        CurrencyRepository currencyRepository = currencyRepositoryProvider.get();

        return new PlanViewModelFactory(origin, context, preferences, helper, unitRepository, currencyRepository);
    }
}
