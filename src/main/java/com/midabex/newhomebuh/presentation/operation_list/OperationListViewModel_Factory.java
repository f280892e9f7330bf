/*
 * Makes OperationListViewModel instances for Dagger from five providers: a SavedStateHandle, an
 * OperationListWorkGroup, a CurrencyRepository, a MelveVelRepository and an Integer category type.
 * get() resolves four of them at once but wraps the MelveVelRepository provider in a Lazy, then
 * passes everything to newInstance, which calls the view model constructor.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import androidx.lifecycle.SavedStateHandle;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OperationListViewModel_Factory implements Factory<OperationListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OperationListWorkGroup> operationListWorkGroupProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  /**
   * Its Integer is unboxed into the int categoryType parameter of newInstance, so a provider that
   * returns null makes get() throw a NullPointerException.
   */
  private final Provider<Integer> categoryTypeProvider;

  public OperationListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OperationListWorkGroup> operationListWorkGroupProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<Integer> categoryTypeProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.operationListWorkGroupProvider = operationListWorkGroupProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.categoryTypeProvider = categoryTypeProvider;
  }

  @Override
  public OperationListViewModel get() {
    // DoubleCheck.lazy puts off asking for the MelveVelRepository until the view model calls
    // Lazy.get(), then keeps that first result. Each get() here makes a new Lazy, so the cached
    // repository belongs to one view model and is not shared.
    return newInstance(savedStateHandleProvider.get(), operationListWorkGroupProvider.get(), currencyRepositoryProvider.get(), DoubleCheck.lazy(databaseRepositoryProvider), categoryTypeProvider.get());
  }

  public static OperationListViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OperationListWorkGroup> operationListWorkGroupProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<Integer> categoryTypeProvider) {
    return new OperationListViewModel_Factory(savedStateHandleProvider, operationListWorkGroupProvider, currencyRepositoryProvider, databaseRepositoryProvider, categoryTypeProvider);
  }

  /**
   * Takes the repository as a Lazy rather than as a resolved object, so a caller using this method
   * directly must supply its own Lazy. The int categoryType is passed through unchanged.
   */
  public static OperationListViewModel newInstance(SavedStateHandle savedStateHandle,
      OperationListWorkGroup operationListWorkGroup, CurrencyRepository currencyRepository,
      Lazy<MelveVelRepository> databaseRepository, int categoryType) {
    return new OperationListViewModel(savedStateHandle, operationListWorkGroup, currencyRepository, databaseRepository, categoryType);
  }
}
