/*
 * Builds SmsLogViewModel for Dagger. On each get() it resolves an SmsLogDataWorkGroup and an
 * SmsTemplateSync from their providers and passes both through newInstance to the constructor.
 * Each call returns a new view model, while create only wraps the two providers.
 */
package com.midabex.newhomebuh.presentation.smslog;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.sms2.SmsTemplateSync;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsLogViewModel_Factory implements Factory<SmsLogViewModel> {
  private final Provider<SmsLogDataWorkGroup> smsLogDataWorkGroupProvider;

  private final Provider<SmsTemplateSync> smsTemplatesImplProvider;

  public SmsLogViewModel_Factory(Provider<SmsLogDataWorkGroup> smsLogDataWorkGroupProvider,
      Provider<SmsTemplateSync> smsTemplatesImplProvider) {
    this.smsLogDataWorkGroupProvider = smsLogDataWorkGroupProvider;
    this.smsTemplatesImplProvider = smsTemplatesImplProvider;
  }

  @Override
  public SmsLogViewModel get() {
    // The work group is resolved before the template sync, in the same order as the constructor's
    // parameters.
    return newInstance(smsLogDataWorkGroupProvider.get(), smsTemplatesImplProvider.get());
  }

  public static SmsLogViewModel_Factory create(
      Provider<SmsLogDataWorkGroup> smsLogDataWorkGroupProvider,
      Provider<SmsTemplateSync> smsTemplatesImplProvider) {
    return new SmsLogViewModel_Factory(smsLogDataWorkGroupProvider, smsTemplatesImplProvider);
  }

  public static SmsLogViewModel newInstance(SmsLogDataWorkGroup smsLogDataWorkGroup,
      SmsTemplateSync smsTemplates) {
    return new SmsLogViewModel(smsLogDataWorkGroup, smsTemplates);
  }
}
