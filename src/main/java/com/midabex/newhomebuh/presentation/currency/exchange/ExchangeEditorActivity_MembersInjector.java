/*
 * Fills the two injected fields of an ExchangeEditorActivity from providers. injectMembers takes
 * one value from each provider per call, writing viewModelFactory directly and factory through the
 * static injectFactory. create only stores the two providers, so nothing is fetched until
 * injectMembers runs.
 */
package com.midabex.newhomebuh.presentation.currency.exchange;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ExchangeEditorActivity_MembersInjector implements MembersInjector<ExchangeEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Factory> factoryProvider;

  public ExchangeEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ExchangeEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Factory> factoryProvider) {
    return new ExchangeEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(ExchangeEditorActivity instance) {
    // viewModelFactory is assigned before factory. Both providers are called again on every
    // injectMembers call, so a provider that returns new objects gives each activity its own
    // instances.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Public and static, so a caller holding a Factory can set the field without an injector
   * instance; it only assigns, with no null check.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity.factory")
  public static void injectFactory(ExchangeEditorActivity instance,
      Factory factory) {
    instance.factory = factory;
  }
}
