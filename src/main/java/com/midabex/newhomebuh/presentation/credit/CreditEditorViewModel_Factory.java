/*
 * Supplies CreditEditorViewModel instances whose five constructor arguments, including the
 * creditor flag, all come from providers; in the assisted path the caller passes the flag instead.
 * get resolves the providers in the order flag, Context, MelveVelRepository, CurrencyRepository,
 * CreditWorkGroup. It passes them to newInstance, which calls the constructor in that same order.
 * That order differs from the one in CreditEditorViewModel_CreditEditorViewModelFactory_Factory,
 * where CreditWorkGroup comes right after Context, so argument lists cannot be moved between the
 * two without reordering.
 */
package com.midabex.newhomebuh.presentation.credit;

import android.content.Context;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreditEditorViewModel_Factory implements Factory<CreditEditorViewModel> {
  /**
   * The Boolean from this provider is unboxed into newInstance's boolean parameter, so a provider
   * that returns null makes get throw NullPointerException.
   */
  private final Provider<Boolean> isCreditorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<CreditWorkGroup> creditWorkGroupProvider;

  public CreditEditorViewModel_Factory(Provider<Boolean> isCreditorProvider,
      Provider<Context> contextProvider, Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<CreditWorkGroup> creditWorkGroupProvider) {
    this.isCreditorProvider = isCreditorProvider;
    this.contextProvider = contextProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.creditWorkGroupProvider = creditWorkGroupProvider;
  }

  @Override
  public CreditEditorViewModel get() {
    // All five providers are read on every call, in constructor order, and each call returns a new
    // view model.
    return newInstance(isCreditorProvider.get(), contextProvider.get(), databaseRepositoryProvider.get(), currencyRepositoryProvider.get(), creditWorkGroupProvider.get());
  }

  public static CreditEditorViewModel_Factory create(Provider<Boolean> isCreditorProvider,
      Provider<Context> contextProvider, Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<CreditWorkGroup> creditWorkGroupProvider) {
    return new CreditEditorViewModel_Factory(isCreditorProvider, contextProvider, databaseRepositoryProvider, currencyRepositoryProvider, creditWorkGroupProvider);
  }

  /**
   * The parameter order here is flag, context, databaseRepository, currencyRepository,
   * creditWorkGroup, and it must match the CreditEditorViewModel constructor.
   */
  public static CreditEditorViewModel newInstance(boolean _isCreditor, Context context,
      MelveVelRepository databaseRepository, CurrencyRepository currencyRepository,
      CreditWorkGroup creditWorkGroup) {
    return new CreditEditorViewModel(_isCreditor, context, databaseRepository, currencyRepository, creditWorkGroup);
  }
}
