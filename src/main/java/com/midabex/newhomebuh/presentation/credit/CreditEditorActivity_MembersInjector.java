/*
 * Fills the injected fields of a CreditEditorActivity from two providers captured by create.
 * injectMembers writes the ViewModelProvider.Factory straight into viewModelFactory. It then sets
 * factory through injectFactory, a static setter that can also be called with a value already in
 * hand. Neither write reads the other field, so their order matters only if a provider's get has
 * side effects.
 */
package com.midabex.newhomebuh.presentation.credit;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class CreditEditorActivity_MembersInjector implements MembersInjector<CreditEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Supplies the CreditEditorViewModel.Factory, whose shown implementation builds a
   * CreditEditorViewModelFactory from a creditor flag and a SavedStateRegistryOwner.
   */
  private final Provider<CreditEditorViewModel.Factory> factoryProvider;

  public CreditEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CreditEditorViewModel.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<CreditEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CreditEditorViewModel.Factory> factoryProvider) {
    return new CreditEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(CreditEditorActivity instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.credit.CreditEditorActivity.factory")
  public static void injectFactory(CreditEditorActivity instance,
      CreditEditorViewModel.Factory factory) {
    instance.factory = factory;
  }
}
