/*
 * Assembles SmsLogDataWorkGroup for Dagger from six dependencies covering SMS paging, import,
 * journal storage, the main repository and category handling. Each dependency is held as an
 * unresolved provider until get(). Then one value is pulled from every provider and forwarded
 * through newInstance to the constructor, so each call yields a new work group. The constructor
 * and create only store providers and perform no lookups.
 */
package com.midabex.newhomebuh.presentation.smslog;

import com.midabex.newhomebuh.presentation.common.CategoryHelper;
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSourceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;
import app.backup.SmsJournal;

import app.sms2.SmsImporter;
import app.sms2.SmsViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsLogDataWorkGroup_Factory implements Factory<SmsLogDataWorkGroup> {
  private final Provider<SmsDataSourceFactory> smsDataFactoryProvider;

  private final Provider<SmsViewModel> loadingSmsObserverProvider;

  private final Provider<SmsJournal> smsRepositoryProvider;

  private final Provider<SmsImporter> databaseRepositoryImplProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  /**
   * Field names do not always follow the types they carry; databaseRepositoryImplProvider, for
   * instance, holds an SmsImporter. When editing, match parameters by type rather than by name.
   */
  public SmsLogDataWorkGroup_Factory(Provider<SmsDataSourceFactory> smsDataFactoryProvider,
      Provider<SmsViewModel> loadingSmsObserverProvider,
      Provider<SmsJournal> smsRepositoryProvider,
      Provider<SmsImporter> databaseRepositoryImplProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CategoryHelper> categoryHelperProvider) {
    this.smsDataFactoryProvider = smsDataFactoryProvider;
    this.loadingSmsObserverProvider = loadingSmsObserverProvider;
    this.smsRepositoryProvider = smsRepositoryProvider;
    this.databaseRepositoryImplProvider = databaseRepositoryImplProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.categoryHelperProvider = categoryHelperProvider;
  }

  @Override
  public SmsLogDataWorkGroup get() {
    // Providers are read left to right. A provider that throws stops construction before any later
    // provider is asked.
    return newInstance(smsDataFactoryProvider.get(), loadingSmsObserverProvider.get(), smsRepositoryProvider.get(), databaseRepositoryImplProvider.get(), databaseRepositoryProvider.get(), categoryHelperProvider.get());
  }

  public static SmsLogDataWorkGroup_Factory create(
      Provider<SmsDataSourceFactory> smsDataFactoryProvider,
      Provider<SmsViewModel> loadingSmsObserverProvider,
      Provider<SmsJournal> smsRepositoryProvider,
      Provider<SmsImporter> databaseRepositoryImplProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CategoryHelper> categoryHelperProvider) {
    return new SmsLogDataWorkGroup_Factory(smsDataFactoryProvider, loadingSmsObserverProvider, smsRepositoryProvider, databaseRepositoryImplProvider, databaseRepositoryProvider, categoryHelperProvider);
  }

  /**
   * Lets code that already holds all six objects build a work group without providers. The
   * argument order follows SmsLogDataWorkGroup's constructor.
   */
  public static SmsLogDataWorkGroup newInstance(SmsDataSourceFactory smsDataFactory,
      SmsViewModel loadingSmsObserver, SmsJournal smsRepository,
      SmsImporter databaseRepositoryImpl, MelveVelRepository databaseRepository,
      CategoryHelper categoryHelper) {
    return new SmsLogDataWorkGroup(smsDataFactory, loadingSmsObserver, smsRepository, databaseRepositoryImpl, databaseRepository, categoryHelper);
  }
}
