/*
 * Builds an OperationFilterViewModel from five providers, one for each constructor argument:
 * category type, saved filter key, SavedStateHandle, CategoryHelper and OperationFilterWorkGroup.
 * get() pulls one value from every provider on each call and passes them, in constructor order, to
 * newInstance. newInstance is the only place here that invokes the constructor, so every get()
 * returns a new view model. create() is a static alternative to the constructor that takes the
 * same five providers.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter;

import androidx.lifecycle.SavedStateHandle;

import com.midabex.newhomebuh.presentation.common.CategoryHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OperationFilterViewModel_Factory implements Factory<OperationFilterViewModel> {
  /**
   * Holds a boxed Integer, but newInstance takes an int. If this provider returns null, unboxing
   * at the get() call throws NullPointerException before the view model is built.
   */
  private final Provider<Integer> categoryTypeProvider;

  private final Provider<String> savedFilterKeyProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider;

  public OperationFilterViewModel_Factory(Provider<Integer> categoryTypeProvider,
      Provider<String> savedFilterKeyProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider) {
    this.categoryTypeProvider = categoryTypeProvider;
    this.savedFilterKeyProvider = savedFilterKeyProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.operationFilterWorkGroupProvider = operationFilterWorkGroupProvider;
  }

  @Override
  public OperationFilterViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order. The
    // argument order must match newInstance's parameters: an Integer and a String cannot be
    // swapped silently, but reordering two providers of the same type would compile and pass the
    // wrong values.
    return newInstance(categoryTypeProvider.get(), savedFilterKeyProvider.get(), savedStateHandleProvider.get(), categoryHelperProvider.get(), operationFilterWorkGroupProvider.get());
  }

  public static OperationFilterViewModel_Factory create(
      Provider<Integer> categoryTypeProvider, Provider<String> savedFilterKeyProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<OperationFilterWorkGroup> operationFilterWorkGroupProvider) {
    return new OperationFilterViewModel_Factory(categoryTypeProvider, savedFilterKeyProvider, savedStateHandleProvider, categoryHelperProvider, operationFilterWorkGroupProvider);
  }

  /**
   * Lets code that already holds all five values build the view model directly, without going
   * through providers.
   */
  public static OperationFilterViewModel newInstance(int categoryType, String savedFilterKey,
      SavedStateHandle savedStateHandle, CategoryHelper categoryHelper,
      OperationFilterWorkGroup operationFilterWorkGroup) {
    return new OperationFilterViewModel(categoryType, savedFilterKey, savedStateHandle, categoryHelper, operationFilterWorkGroup);
  }
}
