/*
 * Supplies BankListViewModel instances for dependency injection. get asks the single Provider for
 * an SmsTemplateSync and passes it to newInstance, which calls the BankListViewModel constructor.
 * Each get call therefore returns a new view model object.
 */
package com.midabex.newhomebuh.presentation.banks;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.sms2.SmsTemplateSync;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BankListViewModel_Factory implements Factory<BankListViewModel> {
  /**
   * The field is named smsTemplatesImplProvider but typed SmsTemplateSync, and the type decides
   * which binding is injected.
   */
  private final Provider<SmsTemplateSync> smsTemplatesImplProvider;

  public BankListViewModel_Factory(Provider<SmsTemplateSync> smsTemplatesImplProvider) {
    this.smsTemplatesImplProvider = smsTemplatesImplProvider;
  }

  @Override
  public BankListViewModel get() {
    return newInstance(smsTemplatesImplProvider.get());
  }

  public static BankListViewModel_Factory create(
      Provider<SmsTemplateSync> smsTemplatesImplProvider) {
    return new BankListViewModel_Factory(smsTemplatesImplProvider);
  }

  public static BankListViewModel newInstance(SmsTemplateSync smsTemplates) {
    return new BankListViewModel(smsTemplates);
  }
}
