package com.midabex.newhomebuh.presentation.credit.back.edit;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import velvoro.VelvoRoViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

/**
 * Does not implement Factory because VelvoRoViewModelFactory needs two values known only
 * at call time: the saved-state owner and the credit-back Uri. The other three values come from
 * providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VelvoRoViewModel_VelvoRoViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<VelvoRoWorkGroup> velvoRoWorkGroupProvider;

  public VelvoRoViewModel_VelvoRoViewModelFactory_Factory(
      Provider<Context> contextProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<VelvoRoWorkGroup> velvoRoWorkGroupProvider) {
    this.contextProvider = contextProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.velvoRoWorkGroupProvider = velvoRoWorkGroupProvider;
  }

  // Returns a new VelvoRoViewModelFactory on every call. owner and creditBackUri are
  // passed through unchanged, and the three providers are queried again each time.
  public VelvoRoViewModelFactory get(SavedStateRegistryOwner owner, Uri creditBackUri) {
    return newInstance(owner, creditBackUri, contextProvider.get(), databaseRepositoryProvider.get(), velvoRoWorkGroupProvider.get());
  }

  public static VelvoRoViewModel_VelvoRoViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<VelvoRoWorkGroup> velvoRoWorkGroupProvider) {
    return new VelvoRoViewModel_VelvoRoViewModelFactory_Factory(contextProvider, databaseRepositoryProvider, velvoRoWorkGroupProvider);
  }

  public static VelvoRoViewModelFactory newInstance(SavedStateRegistryOwner owner,
      Uri creditBackUri, Context context, MelveVelRepository databaseRepository,
      VelvoRoWorkGroup velvoRoWorkGroup) {
    return new VelvoRoViewModelFactory(owner, creditBackUri, context, databaseRepository, velvoRoWorkGroup);
  }
}
