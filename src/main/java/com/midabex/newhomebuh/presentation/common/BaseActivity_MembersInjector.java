/*
 * Injects the viewModelFactory field of any BaseActivity, whatever its ViewState and BaseContract
 * type arguments. injectMembers takes one value from the provider and hands it to the static
 * injectViewModelFactory, which does the field write. injectViewModelFactory can also be called
 * directly with a value in hand. The type parameters only carry the activity's generic signature
 * through create and injectMembers; no code here depends on S or A.
 */
package com.midabex.newhomebuh.presentation.common;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.mvi.BaseContract;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseActivity_MembersInjector<S extends ViewState, A extends BaseContract<S>> implements MembersInjector<BaseActivity<S, A>> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * The generic static create lets one call site obtain an injector typed for any concrete
   * BaseActivity parameterisation.
   */
  public static <S extends ViewState, A extends BaseContract<S>> MembersInjector<BaseActivity<S, A>> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseActivity_MembersInjector<S, A>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity<S, A> instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.common.BaseActivity.viewModelFactory")
  public static <S extends ViewState, A extends BaseContract<S>> void injectViewModelFactory(
      BaseActivity<S, A> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
