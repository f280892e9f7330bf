/*
 * Dagger factory that assembles a new QRReaderPresenter on each get call from a Context, a
 * ReceiptFetcher, a MelveVelRepository, a ReceiptInputValidator and whatever
 * PreferencesStoreFactory.get returns, passed in that order.
 */
package app.callbacks;

import app.backup.MelveVelRepository;

import android.content.Context;

import app.di.PreferencesStoreFactory;
import app.sms2.ReceiptFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ServiceFactory implements Factory<QRReaderPresenter> {
  private final Provider<Context> contextProvider;

  /**
   * Named settingsProvider but supplies a ReceiptFetcher, passed as the presenter's second
   * argument.
   */
  private final Provider<ReceiptFetcher> settingsProvider;

  private final Provider<MelveVelRepository> repositoryProvider;

  /**
   * Held as the concrete AnalyzerDepsFactory rather than a Provider, so each get here builds a
   * fresh ReceiptInputValidator through it.
   */
  private final AnalyzerDepsFactory dependencyProvider;

  private final PreferencesStoreFactory databaseProvider;

  public ServiceFactory(Provider<Context> contextProvider,
      Provider<ReceiptFetcher> settingsProvider,
      Provider<MelveVelRepository> repositoryProvider,
      AnalyzerDepsFactory dependencyProvider, PreferencesStoreFactory databaseProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public QRReaderPresenter get() {
    return new QRReaderPresenter(contextProvider.get(), settingsProvider.get(), repositoryProvider.get(), dependencyProvider.get(), databaseProvider.get());
  }
}
