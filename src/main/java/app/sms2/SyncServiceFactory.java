package app.sms2;

import android.content.Context;

import app.backup.MelveVelRepository;
import app.backup.SmsJournal;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.RepositoryHolder;
import network.ServiceFactory;

/**
 * Dagger factory that builds a new SmsImporter on every get().
 */
public final class SyncServiceFactory implements Factory {
    public final Provider contextProvider;
    public final ServiceFactory parserFactoryProvider;
    public final Provider settingsProvider;
    public final Provider repositoryProvider;

    public SyncServiceFactory(Provider provider, ServiceFactory provider2, Provider provider3, Provider provider4) {
        this.contextProvider = provider;
        this.parserFactoryProvider = provider2;
        this.settingsProvider = provider3;
        this.repositoryProvider = provider4;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        // The parserFactoryProvider field yields the RepositoryHolder. The argument order below
        // must match the SmsImporter constructor.
        RepositoryHolder repositoryHolder = (RepositoryHolder) this.parserFactoryProvider.get();
        MelveVelRepository melveVelRepository = (MelveVelRepository) this.settingsProvider.get();
        SmsJournal smsJournal = (SmsJournal) this.repositoryProvider.get();
        return new SmsImporter(context, repositoryHolder, melveVelRepository, smsJournal);
    }
}
