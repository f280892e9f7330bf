package com.midabex.newhomebuh.presentation.banks;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import sms.SmsTemplates;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BankListViewModel_Factory implements Factory<BankListViewModel> {
  private final Provider<SmsTemplates> smsTemplatesImplProvider;

  public BankListViewModel_Factory(Provider<SmsTemplates> smsTemplatesImplProvider) {
    this.smsTemplatesImplProvider = smsTemplatesImplProvider;
  }

  @Override
  public BankListViewModel get() {
    return newInstance(smsTemplatesImplProvider.get());
  }

  public static BankListViewModel_Factory create(
      Provider<SmsTemplates> smsTemplatesImplProvider) {
    return new BankListViewModel_Factory(smsTemplatesImplProvider);
  }

  public static BankListViewModel newInstance(SmsTemplates smsTemplates) {
    return new BankListViewModel(smsTemplates);
  }
}
