/*
 * Sets the viewModelFactory and factory fields of a FenvoNoActivity from two Providers fixed at
 * construction. Factory here is the unqualified type from this package whose create(fromWidget,
 * id, owner) the _Impl class implements, not dagger's Factory. injectMembers assigns the first
 * field directly and routes the second through the static injectFactory.
 */
package com.midabex.newhomebuh.presentation.budget.edit;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FenvoNoActivity_MembersInjector implements MembersInjector<FenvoNoActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Factory> factoryProvider;

  public FenvoNoActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<FenvoNoActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Factory> factoryProvider) {
    return new FenvoNoActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(FenvoNoActivity instance) {
    // Both get calls run only when injectMembers is invoked, so the fields remain unset on the
    // activity before that.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Public and static so the factory field alone can be set on an existing activity without a
   * Provider.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity.factory")
  public static void injectFactory(FenvoNoActivity instance,
      Factory factory) {
    instance.factory = factory;
  }
}
