/*
 * Dagger members injector that fills six fields on a MelveVelActivity: three through
 * BaseNavigationActivity's injector and three through its own static setters, each from a separate
 * provider. create and the constructor only store the providers. Nothing is fetched until
 * injectMembers runs, and it calls get() on every provider once per call.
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

/**
 * Fills MelveVelActivity's injected fields. The BaseNavigationActivity fields and this class's own
 * fields of the same types each come from their own provider, so both sets are kept.
 */
@DaggerGenerated
@QualifierMetadata
public final class MelveVelActivity_MembersInjector implements MembersInjector<MelveVelActivity> {
  private final Provider<SmsTemplateSync> smsRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<SmsViewModel> loadingSmsObserverProvider;

  /**
   * The second provider of each type serves this class's own field; the first of each pair goes to
   * the BaseNavigationActivity field.
   */
  private final Provider<MelveVelRepository> databaseRepositoryProvider2;

  private final Provider<SmsTemplateSync> smsRepositoryProvider2;

  private final Provider<SmsViewModel> loadingSmsObserverProvider2;

  /**
   * Parameter order matters. Both MelveVelRepository providers share a type, as do both
   * SmsTemplateSync and both SmsViewModel providers, so swapping a pair still compiles but feeds
   * each field the other provider's value.
   */
  public MelveVelActivity_MembersInjector(
      Provider<SmsTemplateSync> smsRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<SmsViewModel> loadingSmsObserverProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider2,
      Provider<SmsTemplateSync> smsRepositoryProvider2,
      Provider<SmsViewModel> loadingSmsObserverProvider2) {
    this.smsRepositoryProvider = smsRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.loadingSmsObserverProvider = loadingSmsObserverProvider;
    this.databaseRepositoryProvider2 = databaseRepositoryProvider2;
    this.smsRepositoryProvider2 = smsRepositoryProvider2;
    this.loadingSmsObserverProvider2 = loadingSmsObserverProvider2;
  }

  public static MembersInjector<MelveVelActivity> create(
      Provider<SmsTemplateSync> smsRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<SmsViewModel> loadingSmsObserverProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider2,
      Provider<SmsTemplateSync> smsRepositoryProvider2,
      Provider<SmsViewModel> loadingSmsObserverProvider2) {
    // Passes the providers straight through, in the same order the constructor expects.
    return new MelveVelActivity_MembersInjector(smsRepositoryProvider, databaseRepositoryProvider, loadingSmsObserverProvider, databaseRepositoryProvider2, smsRepositoryProvider2, loadingSmsObserverProvider2);
  }

  /**
   * Assigns the field directly with no checks, so a null argument leaves the field null. The
   * method is static, so callers can inject without an injector instance.
   */
  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.MelveVelActivity.databaseRepository")
  public static void injectDatabaseRepository(MelveVelActivity instance,
      MelveVelRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }

  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.MelveVelActivity.loadingSmsObserver")
  public static void injectLoadingSmsObserver(MelveVelActivity instance,
      SmsViewModel loadingSmsObserver) {
    instance.loadingSmsObserver = loadingSmsObserver;
  }

  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.MelveVelActivity.smsRepository")
  public static void injectSmsRepository(MelveVelActivity instance,
      SmsTemplateSync smsRepository) {
    instance.smsRepository = smsRepository;
  }

  @Override
  public void injectMembers(MelveVelActivity instance) {
    // Superclass fields are filled first, then this class's own. Whether both sets end up holding
    // the same object depends only on what the paired providers return.
    BaseNavigationActivity_MembersInjector.injectSmsRepository(instance, smsRepositoryProvider.get());
    BaseNavigationActivity_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    BaseNavigationActivity_MembersInjector.injectLoadingSmsObserver(instance, loadingSmsObserverProvider.get());
    injectDatabaseRepository(instance, databaseRepositoryProvider2.get());
    injectSmsRepository(instance, smsRepositoryProvider2.get());
    injectLoadingSmsObserver(instance, loadingSmsObserverProvider2.get());
  }
}
