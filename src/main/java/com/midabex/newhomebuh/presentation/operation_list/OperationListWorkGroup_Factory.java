/*
 * Makes OperationListWorkGroup objects for Dagger from four providers: an operation list
 * repository, a shared preferences repository, a CategoryHelper and an OperationFilterWorkGroup.
 * The constructor and create only store the providers. get() asks each provider for a value at
 * call time and passes the results to newInstance, which calls the OperationListWorkGroup
 * constructor. The OperationListWorkGroup type is in turn a dependency of
 * OperationListViewModel_Factory and of
 * OperationListViewModel_OperationListViewModelFactory_Factory.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import com.midabex.newhomebuh.domain.repositories.OperationListRepository;
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository;
import com.midabex.newhomebuh.presentation.common.CategoryHelper;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterWorkGroup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OperationListWorkGroup_Factory implements Factory<OperationListWorkGroup> {
  private final Provider<OperationListRepository> operationListRepositoryProvider;

  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  /**
   * Each get() asks this provider for an OperationFilterWorkGroup, so that dependency's own setup
   * runs as part of building this work group.
   */
  private final Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider;

  public OperationListWorkGroup_Factory(
      Provider<OperationListRepository> operationListRepositoryProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider) {
    this.operationListRepositoryProvider = operationListRepositoryProvider;
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.operationFilterWorkGroupProvider = operationFilterWorkGroupProvider;
  }

  @Override
  public OperationListWorkGroup get() {
    // Arguments are evaluated left to right, so the repository provider is asked first and the
    // filter work group provider last. An exception from any of them stops the call before an
    // OperationListWorkGroup is made.
    return newInstance(operationListRepositoryProvider.get(), sharedPreferencesRepositoryProvider.get(), categoryHelperProvider.get(), operationFilterWorkGroupProvider.get());
  }

  public static OperationListWorkGroup_Factory create(
      Provider<OperationListRepository> operationListRepositoryProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider) {
    return new OperationListWorkGroup_Factory(operationListRepositoryProvider, sharedPreferencesRepositoryProvider, categoryHelperProvider, operationFilterWorkGroupProvider);
  }

  /**
   * Usable without providers when all four objects are already at hand. The argument order must
   * match the OperationListWorkGroup constructor.
   */
  public static OperationListWorkGroup newInstance(
      OperationListRepository operationListRepository,
      SharedPreferencesRepository sharedPreferencesRepository, CategoryHelper categoryHelper,
      OperationFilterWorkGroup operationFilterWorkGroup) {
    return new OperationListWorkGroup(operationListRepository, sharedPreferencesRepository, categoryHelper, operationFilterWorkGroup);
  }
}
