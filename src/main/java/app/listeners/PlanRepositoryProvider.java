/*
 * A Dagger factory that builds a new PlanImportUseCase on each get(), first pulling a
 * PlanRepository from the injected provider. Every call makes a separate use case, and whether the
 * repository is shared depends on how that provider is scoped.
 */
package app.listeners;

import com.midabex.newhomebuh.domain.repositories.PlanRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlanRepositoryProvider implements Factory<PlanImportUseCase> {

	private final Provider<PlanRepository> planRepositoryProvider;

    public PlanRepositoryProvider(Provider<PlanRepository> repository) {
        this.planRepositoryProvider = repository;
    }

	@Override
	public PlanImportUseCase get() {
        PlanRepository repository = planRepositoryProvider.get();
        return new PlanImportUseCase(repository);
    }
}
