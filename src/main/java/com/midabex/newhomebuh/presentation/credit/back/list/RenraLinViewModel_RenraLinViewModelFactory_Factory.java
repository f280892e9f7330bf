/*
 * Builds RenraLinViewModelFactory objects from a SavedStateRegistryOwner known only at call time
 * and a RenraLinWorkGroup taken from a provider. get joins the caller's owner with a fresh
 * provider lookup and hands both to newInstance, which calls the constructor. The Impl class in
 * this package adapts get to the assisted Factory interface.
 */
package com.midabex.newhomebuh.presentation.credit.back.list;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RenraLinViewModel_RenraLinViewModelFactory_Factory {
  private final Provider<RenraLinWorkGroup> renraLinWorkGroupProvider;

  public RenraLinViewModel_RenraLinViewModelFactory_Factory(
      Provider<RenraLinWorkGroup> renraLinWorkGroupProvider) {
    this.renraLinWorkGroupProvider = renraLinWorkGroupProvider;
  }

  // Each call builds a new factory and asks the provider again, so the provider's scope decides
  // whether two factories share one work group.
  public RenraLinViewModel.RenraLinViewModelFactory get(SavedStateRegistryOwner owner) {
    return newInstance(owner, renraLinWorkGroupProvider.get());
  }

  public static RenraLinViewModel_RenraLinViewModelFactory_Factory create(
      Provider<RenraLinWorkGroup> renraLinWorkGroupProvider) {
    return new RenraLinViewModel_RenraLinViewModelFactory_Factory(renraLinWorkGroupProvider);
  }

  public static RenraLinViewModel.RenraLinViewModelFactory newInstance(
      SavedStateRegistryOwner owner, RenraLinWorkGroup renraLinWorkGroup) {
    return new RenraLinViewModel.RenraLinViewModelFactory(owner, renraLinWorkGroup);
  }
}
