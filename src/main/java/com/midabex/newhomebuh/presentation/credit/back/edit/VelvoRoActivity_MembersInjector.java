package com.midabex.newhomebuh.presentation.credit.back.edit;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;
import velvoro.VelvoRoViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the injected fields of VelvoRoActivity after it exists. The activity is created by
 * the platform, not through a constructor that could take these values.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VelvoRoActivity_MembersInjector implements MembersInjector<VelvoRoActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<VelvoRoViewModel.Factory> factoryProvider;

  public VelvoRoActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VelvoRoViewModel.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<VelvoRoActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VelvoRoViewModel.Factory> factoryProvider) {
    return new VelvoRoActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(VelvoRoActivity instance) {
    // The base activity's view-model factory field is set first, and
    // this activity's own factory field second.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  // Writes the field directly, so VelvoRoActivity.factory must stay visible within this
  // package. Renaming it means changing the signature string above as well.
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity.factory")
  public static void injectFactory(VelvoRoActivity instance,
      VelvoRoViewModel.Factory factory) {
    instance.factory = factory;
  }
}
