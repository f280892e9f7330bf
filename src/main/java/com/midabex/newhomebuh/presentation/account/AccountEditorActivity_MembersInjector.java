/*
 * Fills the two injectable fields of an AccountEditorActivity from two Providers held since
 * construction. When injectMembers runs on an activity, it takes one value from each Provider,
 * writing viewModelFactory directly and factory through the static injectFactory, which can also
 * be called alone to set just that field.
 */
package com.midabex.newhomebuh.presentation.account;

import androidx.lifecycle.ViewModelProvider;


import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AccountEditorActivity_MembersInjector implements MembersInjector<AccountEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AccountEditorViewModel.AccountViewModelFactory.Factory> factoryProvider;

  public AccountEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AccountEditorViewModel.AccountViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<AccountEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AccountEditorViewModel.AccountViewModelFactory.Factory> factoryProvider) {
    return new AccountEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.account.AccountEditorActivity.factory")
  public static void injectFactory(AccountEditorActivity instance,
      AccountEditorViewModel.AccountViewModelFactory.Factory factory) {
    // A direct field write, which compiles only while the activity shares this package and its
    // factory field is not private.
    instance.factory = factory;
  }

  @Override
  public void injectMembers(AccountEditorActivity instance) {
    // get() is called on both Providers at every injection, so whether two activities share a
    // factory depends on how each Provider is bound.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }
}
