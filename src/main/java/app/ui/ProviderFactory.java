package app.ui;

import app.sms2.SmsTemplateSync;
import com.midabex.newhomebuh.presentation.banks.BankListViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/** * Creates BankListViewModel * * */ @ScopeMetadata @QualifierMetadata @DaggerGenerated public final class ProviderFactory implements Factory<BankListViewModel> { private final Provider<SmsTemplateSync> provider; public ProviderFactory(Provider<SmsTemplateSync> provider) { this.provider = provider; } @Override public final BankListViewModel get() { SmsTemplateSync smsTemplate = provider.get(); return new BankListViewModel(smsTemplate); } }
