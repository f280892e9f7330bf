/*
 * Assembles OperationFilterViewModelFactory instances from caller-supplied and injected values.
 * createViewModel passes the int, the String and the SavedStateRegistryOwner through unchanged. On
 * every call it adds a CategoryStore from the provider and a new OperationFilterWorkGroup from the
 * interactor factory.
 */
package app.filter;

import app.ui.base.CategoryStore;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class OperationFilterViewModelCreator {
    private final Provider<CategoryStore> repositoryProvider;
    /**
     * Holds the interactor factory, not a saved-state source.
     */
    private final OperationFilterInteractorFactory savedStateProvider;

    public OperationFilterViewModelCreator(Provider<CategoryStore> provider, OperationFilterInteractorFactory interactorFactory) {
        this.repositoryProvider = provider;
        this.savedStateProvider = interactorFactory;
    }

    public final OperationFilterViewModelFactory createViewModel(int i, String str, SavedStateRegistryOwner savedStateRegistryOwner) {
        return new OperationFilterViewModelFactory(i, str, savedStateRegistryOwner, this.repositoryProvider.get(), (OperationFilterWorkGroup) this.savedStateProvider.get());
    }
}
