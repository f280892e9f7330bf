/*
 * Sets up a RenraLinActivity's injected fields using two providers that it keeps for its whole
 * life. The constructor or create stores the providers. Each injectMembers call asks each provider
 * once and hands out the results: one value goes through the base activity's static injector and
 * the other is assigned directly. The providers are the only state the injector holds, so a single
 * injector can fill any number of activity instances.
 */
package com.midabex.newhomebuh.presentation.credit.back.list;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Fills the activity's injected fields: the view-model factory declared on the base activity, then
 * this screen's own assisted factory for RenraLinViewModel.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RenraLinActivity_MembersInjector implements MembersInjector<RenraLinActivity> {
  // Read on every injectMembers call and never cached here, so the provider's own scope decides
  // whether activities share one ViewModelProvider.Factory.
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  // Supplies the assisted factory that the activity later calls with its SavedStateRegistryOwner
  // to get a RenraLinViewModelFactory.
  private final Provider<RenraLinViewModel.RenraLinViewModelFactory.Factory> factoryProvider;

  public RenraLinActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<RenraLinViewModel.RenraLinViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<RenraLinActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<RenraLinViewModel.RenraLinViewModelFactory.Factory> factoryProvider) {
    return new RenraLinActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(RenraLinActivity instance) {
    // Runs before injectFactory, so the base-class field is already set when the subclass field is
    // written; neither provider result is stored on the injector.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  // Assigns the field directly, so RenraLinActivity.factory must stay non-private and in
  // this package.
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity.factory")
  public static void injectFactory(RenraLinActivity instance,
      RenraLinViewModel.RenraLinViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
