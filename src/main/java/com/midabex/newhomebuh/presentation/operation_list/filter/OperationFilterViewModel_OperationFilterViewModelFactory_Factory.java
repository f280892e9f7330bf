/*
 * Produces OperationFilterViewModel.OperationFilterViewModelFactory objects. Each one combines
 * three values chosen at call time (category type, saved filter key and a SavedStateRegistryOwner)
 * with a CategoryHelper and an OperationFilterWorkGroup taken from providers. The class does not
 * implement Dagger's Factory interface, because its get needs arguments. The companion _Impl class
 * wraps it and exposes the create method that callers use.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.presentation.common.CategoryHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OperationFilterViewModel_OperationFilterViewModelFactory_Factory {
  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider;

  public OperationFilterViewModel_OperationFilterViewModelFactory_Factory(
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider) {
    this.categoryHelperProvider = categoryHelperProvider;
    this.operationFilterWorkGroupProvider = operationFilterWorkGroupProvider;
  }

  /**
   * The three caller values are passed through unchanged, and only the last two arguments come
   * from providers, fetched anew on each call. For example, get(1, "k", owner) twice yields two
   * distinct factory objects that share the same caller inputs.
   */
  public OperationFilterViewModel.OperationFilterViewModelFactory get(int categoryType,
      String savedFilterKey, SavedStateRegistryOwner owner) {
    return newInstance(categoryType, savedFilterKey, owner, categoryHelperProvider.get(), operationFilterWorkGroupProvider.get());
  }

  public static OperationFilterViewModel_OperationFilterViewModelFactory_Factory create(
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider) {
    return new OperationFilterViewModel_OperationFilterViewModelFactory_Factory(categoryHelperProvider, operationFilterWorkGroupProvider);
  }

  /**
   * Parameters run caller values first, then provided dependencies, which must match the nested
   * class's constructor order.
   */
  public static OperationFilterViewModel.OperationFilterViewModelFactory newInstance(int categoryType,
      String savedFilterKey, SavedStateRegistryOwner owner, CategoryHelper categoryHelper,
      OperationFilterWorkGroup operationFilterWorkGroup) {
    return new OperationFilterViewModel.OperationFilterViewModelFactory(categoryType, savedFilterKey, owner, categoryHelper, operationFilterWorkGroup);
  }
}
