/*
 * Creates AccountEditorViewModel instances from four Providers: account id, account Uri,
 * SavedStateHandle and work group. The constructor and create only store the Providers, and no
 * value is read until get runs. get then resolves all four at once and passes them to newInstance,
 * so every call yields a new view model.
 */
package com.midabex.newhomebuh.presentation.account;

import android.net.Uri;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountEditorViewModel_Factory implements Factory<AccountEditorViewModel> {
  private final Provider<String> accountIdProvider;

  private final Provider<Uri> accountUriProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AccountEditorWorkGroup> accountEditorWorkGroupProvider;

  public AccountEditorViewModel_Factory(Provider<String> accountIdProvider,
      Provider<Uri> accountUriProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AccountEditorWorkGroup> accountEditorWorkGroupProvider) {
    this.accountIdProvider = accountIdProvider;
    this.accountUriProvider = accountUriProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.accountEditorWorkGroupProvider = accountEditorWorkGroupProvider;
  }

  @Override
  public AccountEditorViewModel get() {
    // Each Provider is queried on every call, so a Provider that returns different values over
    // time gives each view model the values current at that moment.
    return newInstance(accountIdProvider.get(), accountUriProvider.get(), savedStateHandleProvider.get(), accountEditorWorkGroupProvider.get());
  }

  public static AccountEditorViewModel_Factory create(Provider<String> accountIdProvider,
      Provider<Uri> accountUriProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AccountEditorWorkGroup> accountEditorWorkGroupProvider) {
    return new AccountEditorViewModel_Factory(accountIdProvider, accountUriProvider, savedStateHandleProvider, accountEditorWorkGroupProvider);
  }

  /**
   * Performs no checks of its own, so any argument, null included, reaches the
   * AccountEditorViewModel constructor as passed.
   */
  public static AccountEditorViewModel newInstance(String accountId, Uri accountUri,
      SavedStateHandle savedStateHandle, AccountEditorWorkGroup accountEditorWorkGroup) {
    return new AccountEditorViewModel(accountId, accountUri, savedStateHandle, accountEditorWorkGroup);
  }
}
