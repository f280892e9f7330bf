/*
 * Produces FenvoNoViewModelFactory objects from the app.fenvono package. It combines three
 * call-time values, a fromWidget flag, a Uri id and a SavedStateRegistryOwner, with five
 * dependencies taken from Providers. get resolves each Provider on every call and hands everything
 * to newInstance, which calls the constructor. The _Impl class in this package wraps an instance
 * of this class and forwards its create calls here, so the activity passes only the three runtime
 * values.
 */
package com.midabex.newhomebuh.presentation.budget.edit;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;
import app.fenvono.FenvoNoViewModelFactory;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.presentation.common.CategoryHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FenvoNoViewModel_FenvoNoViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<FenvoNoWorkGroup> fenvoNoWorkGroupProvider;

  public FenvoNoViewModel_FenvoNoViewModelFactory_Factory(
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<FenvoNoWorkGroup> fenvoNoWorkGroupProvider) {
    this.contextProvider = contextProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.fenvoNoWorkGroupProvider = fenvoNoWorkGroupProvider;
  }

  public static FenvoNoViewModel_FenvoNoViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<FenvoNoWorkGroup> fenvoNoWorkGroupProvider) {
    return new FenvoNoViewModel_FenvoNoViewModelFactory_Factory(contextProvider, categoryHelperProvider, databaseRepositoryProvider, currencyRepositoryProvider, fenvoNoWorkGroupProvider);
  }

  /**
   * Arguments follow the FenvoNoViewModelFactory constructor order: fromWidget, id and owner
   * first, then context, CategoryHelper, MelveVelRepository, CurrencyRepository and the work
   * group. All eight types differ, so a swap fails to compile.
   */
  public static FenvoNoViewModelFactory newInstance(boolean fromWidget,
      Uri id, SavedStateRegistryOwner savedStateRegistryOwner, Context context,
      CategoryHelper categoryHelper, MelveVelRepository databaseRepository,
      CurrencyRepository currencyRepository, FenvoNoWorkGroup fenvoNoWorkGroup) {
    return new FenvoNoViewModelFactory(fromWidget, id, savedStateRegistryOwner, context, categoryHelper, databaseRepository, currencyRepository, fenvoNoWorkGroup);
  }

  public FenvoNoViewModelFactory get(boolean fromWidget, Uri id,
      SavedStateRegistryOwner savedStateRegistryOwner) {
    // Each call queries all five Providers again and returns a new factory object. The runtime
    // values pass through untouched, including a false fromWidget or a null id.
    return newInstance(fromWidget, id, savedStateRegistryOwner, contextProvider.get(), categoryHelperProvider.get(), databaseRepositoryProvider.get(), currencyRepositoryProvider.get(), fenvoNoWorkGroupProvider.get());
  }
}
