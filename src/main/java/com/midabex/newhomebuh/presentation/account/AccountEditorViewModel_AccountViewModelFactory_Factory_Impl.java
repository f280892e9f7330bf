/*
 * Implements the AccountViewModelFactory.Factory interface that the activity receives, forwarding
 * each create call to the delegate's get with the same three arguments.
 */
package com.midabex.newhomebuh.presentation.account;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AccountEditorViewModel_AccountViewModelFactory_Factory_Impl implements AccountEditorViewModel.AccountViewModelFactory.Factory {
  private final AccountEditorViewModel_AccountViewModelFactory_Factory delegateFactory;

  public AccountEditorViewModel_AccountViewModelFactory_Factory_Impl(
      AccountEditorViewModel_AccountViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AccountEditorViewModel.AccountViewModelFactory create(String accountId, Uri accountUri,
      SavedStateRegistryOwner owner) {
    return delegateFactory.get(accountId, accountUri, owner);
  }

  public static Provider<AccountEditorViewModel.AccountViewModelFactory.Factory> create(
      AccountEditorViewModel_AccountViewModelFactory_Factory delegateFactory) {
    // InstanceFactory makes the returned Provider hand back this one wrapper object on every get,
    // instead of building a new wrapper per request.
    return InstanceFactory.create(new AccountEditorViewModel_AccountViewModelFactory_Factory_Impl(delegateFactory));
  }
}
