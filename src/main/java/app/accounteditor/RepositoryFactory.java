/*
 * Dagger factory that builds an AccountEditorWorkGroup from three injected providers and asks each
 * provider for a value on every get call.
 */
package app.accounteditor;

import com.midabex.newhomebuh.domain.repositories.AccountRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import usecases.AccountNameExistUseCase;
import usecases.NameEmptyUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryFactory implements Factory<AccountEditorWorkGroup> {
    private final Provider<NameEmptyUseCase> storeProvider;
    private final Provider<AccountNameExistUseCase> policyProvider;
    private final Provider<AccountRepository> repositoryProvider;

    public RepositoryFactory(Provider<NameEmptyUseCase> provider, Provider<AccountNameExistUseCase> provider2, Provider<AccountRepository> provider3) {
        this.storeProvider = provider;
        this.policyProvider = provider2;
        this.repositoryProvider = provider3;
    }

    @Override // javax.inject.Provider
    public final AccountEditorWorkGroup get() {
        // Builds a new work group on each call, passing the name-empty use case, the name-exists
        // use case and the repository in that constructor order.
        return new AccountEditorWorkGroup(this.storeProvider.get(), this.policyProvider.get(), this.repositoryProvider.get());
    }
}
