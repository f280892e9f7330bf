/*
 * Provides SmsDataSourceFactory objects to Dagger. get() resolves an SmsJournal from the stored
 * provider and passes it through newInstance to the constructor, yielding a new factory per call.
 */
package com.midabex.newhomebuh.presentation.smslog.paging;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.SmsJournal;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsDataSourceFactory_Factory implements Factory<SmsDataSourceFactory> {
  private final Provider<SmsJournal> smsRepositoryProvider;

  public SmsDataSourceFactory_Factory(Provider<SmsJournal> smsRepositoryProvider) {
    this.smsRepositoryProvider = smsRepositoryProvider;
  }

  @Override
  public SmsDataSourceFactory get() {
    return newInstance(smsRepositoryProvider.get());
  }

  public static SmsDataSourceFactory_Factory create(
      Provider<SmsJournal> smsRepositoryProvider) {
    return new SmsDataSourceFactory_Factory(smsRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold an SmsJournal, with no provider
   * involved.
   */
  public static SmsDataSourceFactory newInstance(SmsJournal smsRepository) {
    return new SmsDataSourceFactory(smsRepository);
  }
}
