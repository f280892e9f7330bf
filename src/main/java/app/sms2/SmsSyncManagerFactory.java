package app.sms2;

import android.content.Context;

import app.backup.MelveVelRepository;
import app.backup.SmsJournal;
import app.backup.VersionFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that creates a new SmsTemplateSync on every get(). Providers arrive as
 * VersionFetcher, Context, SmsJournal, then MelveVelRepository, and get() casts them in that order,
 * so mismatched wiring fails with ClassCastException.
 */
public final class SmsSyncManagerFactory implements Factory {
    public final Provider sessionProvider;
    public final Provider contextProvider;
    public final Provider repositoryProvider;
    public final Provider settingsProvider;

    public SmsSyncManagerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.sessionProvider = provider;
        this.contextProvider = provider2;
        this.repositoryProvider = provider3;
        this.settingsProvider = provider4;
    }

    @Override
    public final Object get() {
        VersionFetcher versionFetcher = (VersionFetcher) this.sessionProvider.get();
        Context context = (Context) this.contextProvider.get();
        SmsJournal smsJournal = (SmsJournal) this.repositoryProvider.get();
        MelveVelRepository melveVelRepository = (MelveVelRepository) this.settingsProvider.get();
        return new SmsTemplateSync(versionFetcher, context, smsJournal, melveVelRepository);
    }
}
