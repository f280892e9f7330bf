/*
 * Builds app.credit.editor.CreditEditorViewModelFactory objects from two caller-supplied values, a
 * creditor flag and a SavedStateRegistryOwner. It adds four dependencies pulled from providers:
 * Context, CreditWorkGroup, MelveVelRepository and CurrencyRepository. get resolves the four
 * providers at call time and passes everything to newInstance, which only calls the constructor,
 * with the flag first and the owner second. The class implements no Dagger interface since get
 * takes arguments. CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl forwards
 * CreditEditorViewModel.Factory.create to it.
 */
package com.midabex.newhomebuh.presentation.credit;

import android.content.Context;

import androidx.savedstate.SavedStateRegistryOwner;
import app.credit.editor.CreditEditorViewModelFactory;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreditEditorViewModel_CreditEditorViewModelFactory_Factory {
  /**
   * The four provider fields are read in declaration order by get, and that order matches the
   * constructor parameters that follow the flag and the owner.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CreditWorkGroup> creditWorkGroupProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  public CreditEditorViewModel_CreditEditorViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<CreditWorkGroup> creditWorkGroupProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.creditWorkGroupProvider = creditWorkGroupProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  public static CreditEditorViewModel_CreditEditorViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<CreditWorkGroup> creditWorkGroupProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    return new CreditEditorViewModel_CreditEditorViewModelFactory_Factory(contextProvider, creditWorkGroupProvider, databaseRepositoryProvider, currencyRepositoryProvider);
  }

  /**
   * The parameter order must match the CreditEditorViewModelFactory constructor. For example,
   * get(true, owner) passes true as _isCreditor, then owner, then context, creditWorkGroup,
   * databaseRepository and currencyRepository.
   */
  public static CreditEditorViewModelFactory newInstance(
      boolean _isCreditor, SavedStateRegistryOwner owner, Context context,
      CreditWorkGroup creditWorkGroup, MelveVelRepository databaseRepository,
      CurrencyRepository currencyRepository) {
    return new CreditEditorViewModelFactory(_isCreditor, owner, context, creditWorkGroup, databaseRepository, currencyRepository);
  }

  /**
   * All four providers are read anew on each call, so two calls with the same flag and owner still
   * return two separate CreditEditorViewModelFactory objects.
   */
  public CreditEditorViewModelFactory get(boolean _isCreditor,
      SavedStateRegistryOwner owner) {
    return newInstance(_isCreditor, owner, contextProvider.get(), creditWorkGroupProvider.get(), databaseRepositoryProvider.get(), currencyRepositoryProvider.get());
  }
}
