/*
 * Dagger factory that builds an OperationFilterWorkGroup from three injected providers. Each get
 * call asks every provider for an instance and constructs a new work group with them, in the order
 * MelveVelRepository, OperationFilterRepository, SharedPreferencesRepository. This class caches
 * nothing, so any sharing comes from the providers themselves.
 */
package app.filter;

import app.backup.MelveVelRepository;

import com.midabex.newhomebuh.domain.repositories.OperationFilterRepository;
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class OperationFilterInteractorFactory implements Factory<OperationFilterWorkGroup> {
    /**
     * Supplies the MelveVelRepository, which becomes the first constructor argument of the work
     * group.
     */
    private final Provider<MelveVelRepository> dependencyProvider;
    private final Provider<OperationFilterRepository> repositoryProvider;
    private final Provider<SharedPreferencesRepository> preferencesProvider;

    public OperationFilterInteractorFactory(Provider<MelveVelRepository> provider, Provider<OperationFilterRepository> filterRepositoryProvider, Provider<SharedPreferencesRepository> sharedPreferencesProvider) {
        this.dependencyProvider = provider;
        this.repositoryProvider = filterRepositoryProvider;
        this.preferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public final OperationFilterWorkGroup get() {
        Provider<MelveVelRepository> provider = this.dependencyProvider;
        return new OperationFilterWorkGroup(provider.get(), this.repositoryProvider.get(), this.preferencesProvider.get());
    }
}
