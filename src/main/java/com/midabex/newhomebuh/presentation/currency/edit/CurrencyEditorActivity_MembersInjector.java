/*
 * Sets up a CurrencyEditorActivity's injected fields from two providers given at construction.
 * Each injectMembers call fetches one value from each provider. The ViewModelProvider.Factory goes
 * through BaseActivity_MembersInjector to the field declared on the base activity, and the
 * screen's assisted CurrencyEditorViewModelFactory.Factory is then written to the activity's
 * factory field. The providers are the only state held, so one injector can fill many activities.
 */
package com.midabex.newhomebuh.presentation.currency.edit;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CurrencyEditorActivity_MembersInjector implements MembersInjector<CurrencyEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  // Supplies the assisted factory that the activity calls with an owner and a Uri to get a
  // CurrencyEditorViewModelFactory.
  private final Provider<CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory> factoryProvider;

  public CurrencyEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<CurrencyEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory> factoryProvider) {
    return new CurrencyEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(CurrencyEditorActivity instance) {
    // The base-class field is set first and the activity's own field second, on every call.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  // Writes the field directly, so CurrencyEditorActivity.factory must stay accessible from this
  // package. The annotation names that field by its full path.
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity.factory")
  public static void injectFactory(CurrencyEditorActivity instance,
      CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
