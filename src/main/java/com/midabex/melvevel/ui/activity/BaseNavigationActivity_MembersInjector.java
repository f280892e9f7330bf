/*
 * Dagger members injector for BaseNavigationActivity that keeps one provider for each of three
 * injected fields. injectMembers asks each provider for an instance and writes it straight into
 * the activity's matching field, in a fixed order: template sync, repository, then view model. The
 * static per-field methods do the single writes, so other generated code can set one field at a
 * time. create is a static factory that does the same as the constructor.
 */
package com.midabex.melvevel.ui.activity;

import app.backup.MelveVelRepository;

import app.sms2.SmsViewModel;
import app.sms2.SmsTemplateSync;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseNavigationActivity_MembersInjector implements MembersInjector<BaseNavigationActivity> {
  private final Provider<SmsTemplateSync> smsRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<SmsViewModel> loadingSmsObserverProvider;

  public BaseNavigationActivity_MembersInjector(Provider<SmsTemplateSync> smsRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<SmsViewModel> loadingSmsObserverProvider) {
    this.smsRepositoryProvider = smsRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.loadingSmsObserverProvider = loadingSmsObserverProvider;
  }

  public static MembersInjector<BaseNavigationActivity> create(
      Provider<SmsTemplateSync> smsRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<SmsViewModel> loadingSmsObserverProvider) {
    return new BaseNavigationActivity_MembersInjector(smsRepositoryProvider, databaseRepositoryProvider, loadingSmsObserverProvider);
  }

  @Override
  public void injectMembers(BaseNavigationActivity instance) {
    // Each get() may build a new object or return a shared one, depending on how the provider was
    // bound; this class keeps no reference to the result.
    injectSmsRepository(instance, smsRepositoryProvider.get());
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    injectLoadingSmsObserver(instance, loadingSmsObserverProvider.get());
  }

  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.BaseNavigationActivity.smsRepository")
  public static void injectSmsRepository(BaseNavigationActivity instance,
      SmsTemplateSync smsRepository) {
    // A plain field write, so the activity's field must not be private and must be reachable from
    // this package.
    instance.smsRepository = smsRepository;
  }

  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.BaseNavigationActivity.databaseRepository")
  public static void injectDatabaseRepository(BaseNavigationActivity instance,
      MelveVelRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }

  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.BaseNavigationActivity.loadingSmsObserver")
  public static void injectLoadingSmsObserver(BaseNavigationActivity instance,
      SmsViewModel loadingSmsObserver) {
    instance.loadingSmsObserver = loadingSmsObserver;
  }
}
