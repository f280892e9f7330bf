/*
 * Dagger factory that builds an SmsDataSourceFactory around the SmsJournal from its provider. Each
 * get() constructs a new SmsDataSourceFactory and asks the provider again, so whether the journal
 * is shared depends on that provider.
 */
package loading.state;

import app.backup.SmsJournal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryViewModelFactory implements Factory<SmsDataSourceFactory> {
    private final Provider<SmsJournal> repositoryProvider;

    public RepositoryViewModelFactory(Provider<SmsJournal> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final SmsDataSourceFactory get() {
        return new SmsDataSourceFactory(repositoryProvider.get());
    }
}
