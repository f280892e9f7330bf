/*
 * Builds a new ReceiptViewModel on every get call from three sources: a repository provider, a
 * preferences store factory and a model factory. Nothing is cached, so each request yields a
 * separate view model.
 */
package app.data.prefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.backup.MelveVelRepository;
import app.di.PreferencesStoreFactory;
import app.ui.base.CategoryStore;
import app.ui.base.ModelFactory;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncRepositoryFactory implements Factory<ReceiptViewModel> {
    private final Provider<MelveVelRepository> storeProvider;
    private final PreferencesStoreFactory configProvider;

    private final ModelFactory networkProvider;

    public SyncRepositoryFactory(Provider storeProvider,
            PreferencesStoreFactory configProvider, ModelFactory networkProvider) {
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;

        this.networkProvider = networkProvider;
    }

    @Override
    public ReceiptViewModel get() {
        // Each source's result is cast to the constructor's parameter type; a source yielding
        // another type throws ClassCastException here, at creation time.
        return new ReceiptViewModel((MelveVelRepository) storeProvider.get(),
                (ExpenseNoteSettings) configProvider.get(), (CategoryStore) networkProvider.get());
    }
}
