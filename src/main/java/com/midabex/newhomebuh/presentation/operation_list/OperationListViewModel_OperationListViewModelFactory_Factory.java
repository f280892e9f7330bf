/*
 * Holds the injected providers for OperationListViewModel.OperationListViewModelFactory, whose
 * constructor also needs two values known only at run time: an int category type and a
 * SavedStateRegistryOwner. Because get takes those two arguments, the class does not implement
 * Dagger's Factory interface. It is reached through
 * OperationListViewModel_OperationListViewModelFactory_Factory_Impl, which passes the runtime
 * values in.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OperationListViewModel_OperationListViewModelFactory_Factory {
  private final Provider<OperationListWorkGroup> operationListWorkGroupProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public OperationListViewModel_OperationListViewModelFactory_Factory(
      Provider<OperationListWorkGroup> operationListWorkGroupProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.operationListWorkGroupProvider = operationListWorkGroupProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  /**
   * Runtime values come first, category type then owner. The Impl caller receives them in the
   * opposite order and swaps them before calling here.
   */
  public OperationListViewModel.OperationListViewModelFactory get(int categoryType, SavedStateRegistryOwner owner) {
    // A new Lazy is made on each call, so every view model factory gets its own deferred and
    // cached MelveVelRepository.
    return newInstance(categoryType, owner, operationListWorkGroupProvider.get(), currencyRepositoryProvider.get(), DoubleCheck.lazy(databaseRepositoryProvider));
  }

  public static OperationListViewModel_OperationListViewModelFactory_Factory create(
      Provider<OperationListWorkGroup> operationListWorkGroupProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new OperationListViewModel_OperationListViewModelFactory_Factory(operationListWorkGroupProvider, currencyRepositoryProvider, databaseRepositoryProvider);
  }

  /**
   * The parameters list the runtime values first and the injected ones after, and they reach the
   * constructor in that same order.
   */
  public static OperationListViewModel.OperationListViewModelFactory newInstance(int categoryType,
      SavedStateRegistryOwner owner, OperationListWorkGroup operationListWorkGroup,
      CurrencyRepository currencyRepository, Lazy<MelveVelRepository> databaseRepository) {
    return new OperationListViewModel.OperationListViewModelFactory(categoryType, owner, operationListWorkGroup, currencyRepository, databaseRepository);
  }
}
