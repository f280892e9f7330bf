/*
 * Injects a PlanEditorActivity's two members, the ViewModelProvider.Factory and the
 * PlanViewModel.PlanViewModelFactory.Factory, each fetched from its provider at the moment
 * injectMembers runs. Unlike an injector that goes through a setter, both values here are written
 * directly to fields, so no activity code runs during injection.
 */
package com.midabex.newhomebuh.presentation.plan;

import androidx.lifecycle.ViewModelProvider;


import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class PlanEditorActivity_MembersInjector implements MembersInjector<PlanEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PlanViewModel.PlanViewModelFactory.Factory> factoryProvider;

  public PlanEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PlanViewModel.PlanViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<PlanEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PlanViewModel.PlanViewModelFactory.Factory> factoryProvider) {
    return new PlanEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(PlanEditorActivity instance) {
    // Assigns the field directly, so PlanEditorActivity.viewModelFactory must stay non-private and
    // visible from this package.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Static entry point for setting only the factory field. Like the line above, it requires that
   * field to be non-private.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.plan.PlanEditorActivity.factory")
  public static void injectFactory(PlanEditorActivity instance,
      PlanViewModel.PlanViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
