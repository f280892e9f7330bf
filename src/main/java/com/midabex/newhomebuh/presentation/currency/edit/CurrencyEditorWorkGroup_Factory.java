/*
 * Supplies CurrencyEditorWorkGroup objects built from a CurrencyRepository and a NameEmptyUseCase.
 * The work group class itself lives in the currency.viewmodel package. get takes one value from
 * each provider and passes them to newInstance, which calls the constructor. Its get() fits the
 * Provider<CurrencyEditorWorkGroup> read by the editor's view-model factory in this package.
 */
package com.midabex.newhomebuh.presentation.currency.edit;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import currency.viewmodel.CurrencyEditorWorkGroup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import usecases.NameEmptyUseCase;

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
public final class CurrencyEditorWorkGroup_Factory implements Factory<CurrencyEditorWorkGroup> {
  // Both providers are read only inside get, so building this factory creates neither a repository
  // nor a use case.
  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<NameEmptyUseCase> nameEmptyUseCaseProvider;

  public CurrencyEditorWorkGroup_Factory(
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<NameEmptyUseCase> nameEmptyUseCaseProvider) {
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.nameEmptyUseCaseProvider = nameEmptyUseCaseProvider;
  }

  @Override
  public CurrencyEditorWorkGroup get() {
    return newInstance(currencyRepositoryProvider.get(), nameEmptyUseCaseProvider.get());
  }

  public static CurrencyEditorWorkGroup_Factory create(
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<NameEmptyUseCase> nameEmptyUseCaseProvider) {
    return new CurrencyEditorWorkGroup_Factory(currencyRepositoryProvider, nameEmptyUseCaseProvider);
  }

  // Arguments follow CurrencyEditorWorkGroup's constructor: the repository first, then the use
  // case. Each call returns a new object.
  public static CurrencyEditorWorkGroup newInstance(CurrencyRepository currencyRepository,
      NameEmptyUseCase nameEmptyUseCase) {
    return new CurrencyEditorWorkGroup(currencyRepository, nameEmptyUseCase);
  }
}
