/*
 * Fills the injectable fields of a TransferEditorActivity from two Providers that are held since
 * construction. injectMembers pulls a ViewModelProvider.Factory and an assisted factory for
 * TransferEditorViewModelFactory. It writes the first field directly and the second through the
 * static injectFactory. Both fields stay unset until injectMembers runs on the activity, so code
 * that reads them earlier sees whatever the activity held before.
 */
package com.midabex.newhomebuh.presentation.account.transfer;

import androidx.lifecycle.ViewModelProvider;


import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TransferEditorActivity_MembersInjector implements MembersInjector<TransferEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TransferEditorViewModel.TransferEditorViewModelFactory.Factory> factoryProvider;

  public TransferEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TransferEditorViewModel.TransferEditorViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<TransferEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TransferEditorViewModel.TransferEditorViewModelFactory.Factory> factoryProvider) {
    return new TransferEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(TransferEditorActivity instance) {
    // Each Provider is queried at injection time, not when this injector is built. Direct
    // assignment works because the field is visible within this package.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * injectFactory is public and static, so other code can set only the factory field on an
   * existing activity without going through a Provider.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity.factory")
  public static void injectFactory(TransferEditorActivity instance,
      TransferEditorViewModel.TransferEditorViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
