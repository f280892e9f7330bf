/*
 * Supplies RenraLinWorkGroup objects, and its get() fits the Provider<RenraLinWorkGroup> that the
 * view-model factory in this package calls each time it builds a factory. get takes one value from
 * each repository provider and passes them to newInstance. create only stores the two providers.
 */
package com.midabex.newhomebuh.presentation.credit.back.list;

import com.midabex.newhomebuh.domain.repositories.RenraLinRepository;
import com.midabex.newhomebuh.domain.repositories.OperationListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Builds a RenraLinWorkGroup from the credit-back list and operation list repositories. No
 * scope is declared, so get() returns a new instance every time.
 */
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
public final class RenraLinWorkGroup_Factory implements Factory<RenraLinWorkGroup> {
  // Providers are kept rather than repositories, so no repository is fetched until get runs.
  private final Provider<RenraLinRepository> renraLinRepositoryProvider;

  private final Provider<OperationListRepository> operationListRepositoryProvider;

  public RenraLinWorkGroup_Factory(
      Provider<RenraLinRepository> renraLinRepositoryProvider,
      Provider<OperationListRepository> operationListRepositoryProvider) {
    this.renraLinRepositoryProvider = renraLinRepositoryProvider;
    this.operationListRepositoryProvider = operationListRepositoryProvider;
  }

  @Override
  public RenraLinWorkGroup get() {
    // Whether two work groups share a repository depends on that repository's own provider, not on
    // this factory.
    return newInstance(renraLinRepositoryProvider.get(), operationListRepositoryProvider.get());
  }

  public static RenraLinWorkGroup_Factory create(
      Provider<RenraLinRepository> renraLinRepositoryProvider,
      Provider<OperationListRepository> operationListRepositoryProvider) {
    return new RenraLinWorkGroup_Factory(renraLinRepositoryProvider, operationListRepositoryProvider);
  }

  // Static, so code that already holds both repositories can skip the providers. Arguments follow
  // the constructor's order: RenraLinRepository first, OperationListRepository second.
  public static RenraLinWorkGroup newInstance(
      RenraLinRepository renraLinRepository,
      OperationListRepository operationListRepository) {
    return new RenraLinWorkGroup(renraLinRepository, operationListRepository);
  }
}
