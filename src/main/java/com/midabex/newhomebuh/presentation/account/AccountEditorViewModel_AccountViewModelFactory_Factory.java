/*
 * Builds an AccountViewModelFactory from three values known only at call time (account id, account
 * Uri, saved-state owner) plus an AccountEditorWorkGroup taken from a Provider. get is the runtime
 * path, and newInstance holds the bare constructor call for use without a Provider.
 */
package com.midabex.newhomebuh.presentation.account;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountEditorViewModel_AccountViewModelFactory_Factory {
  private final Provider<AccountEditorWorkGroup> accountEditorWorkGroupProvider;

  public AccountEditorViewModel_AccountViewModelFactory_Factory(
      Provider<AccountEditorWorkGroup> accountEditorWorkGroupProvider) {
    this.accountEditorWorkGroupProvider = accountEditorWorkGroupProvider;
  }

  public static AccountEditorViewModel_AccountViewModelFactory_Factory create(
      Provider<AccountEditorWorkGroup> accountEditorWorkGroupProvider) {
    return new AccountEditorViewModel_AccountViewModelFactory_Factory(accountEditorWorkGroupProvider);
  }

  public static AccountEditorViewModel.AccountViewModelFactory newInstance(String accountId,
      Uri accountUri, SavedStateRegistryOwner owner,
      AccountEditorWorkGroup accountEditorWorkGroup) {
    return new AccountEditorViewModel.AccountViewModelFactory(accountId, accountUri, owner, accountEditorWorkGroup);
  }

  /**
   * The three arguments pass through unchanged and in the same order, while the work group is
   * fetched fresh from its Provider on each call.
   */
  public AccountEditorViewModel.AccountViewModelFactory get(String accountId, Uri accountUri,
      SavedStateRegistryOwner owner) {
    return newInstance(accountId, accountUri, owner, accountEditorWorkGroupProvider.get());
  }
}
