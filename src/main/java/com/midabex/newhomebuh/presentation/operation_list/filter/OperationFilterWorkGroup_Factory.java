/*
 * Creates OperationFilterWorkGroup instances from three repository providers: a
 * MelveVelRepository, an OperationFilterRepository and a SharedPreferencesRepository. get() asks
 * each provider for a value on every call and hands the three values to newInstance, which always
 * constructs a new work group. Whether the repositories inside separate work groups are the same
 * objects depends only on how the three providers are scoped. create() mirrors the constructor as
 * a static factory.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter;

import com.midabex.newhomebuh.domain.repositories.OperationFilterRepository;
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OperationFilterWorkGroup_Factory implements Factory<OperationFilterWorkGroup> {
  /**
   * Although named databaseRepositoryProvider, this supplies a MelveVelRepository, which becomes
   * the first constructor argument.
   */
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<OperationFilterRepository> operationFilterRepositoryProvider;

  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  public OperationFilterWorkGroup_Factory(Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<OperationFilterRepository> operationFilterRepositoryProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.operationFilterRepositoryProvider = operationFilterRepositoryProvider;
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
  }

  @Override
  public OperationFilterWorkGroup get() {
    // The order is database, operation filter, then shared preferences, matching newInstance and
    // the OperationFilterWorkGroup constructor. All three types differ, so a misordering would
    // fail to compile rather than pass wrong values.
    return newInstance(databaseRepositoryProvider.get(), operationFilterRepositoryProvider.get(), sharedPreferencesRepositoryProvider.get());
  }

  public static OperationFilterWorkGroup_Factory create(
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<OperationFilterRepository> operationFilterRepositoryProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider) {
    return new OperationFilterWorkGroup_Factory(databaseRepositoryProvider, operationFilterRepositoryProvider, sharedPreferencesRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold the three repositories.
   */
  public static OperationFilterWorkGroup newInstance(MelveVelRepository databaseRepository,
      OperationFilterRepository operationFilterRepository,
      SharedPreferencesRepository sharedPreferencesRepository) {
    return new OperationFilterWorkGroup(databaseRepository, operationFilterRepository, sharedPreferencesRepository);
  }
}
