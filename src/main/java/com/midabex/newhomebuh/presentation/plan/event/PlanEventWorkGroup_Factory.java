/*
 * Builds PlanEventWorkGroup instances for Dagger. The factory holds a Provider of
 * PlanEventRepository, and on each get() it pulls a repository from that provider and passes it
 * through newInstance to the PlanEventWorkGroup constructor.
 */
package com.midabex.newhomebuh.presentation.plan.event;

import com.midabex.newhomebuh.domain.repositories.PlanEventRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlanEventWorkGroup_Factory implements Factory<PlanEventWorkGroup> {
  private final Provider<PlanEventRepository> planeEventRepositoryProvider;

  /**
   * Only stores the provider, so no repository is requested until get() runs.
   */
  public PlanEventWorkGroup_Factory(Provider<PlanEventRepository> planeEventRepositoryProvider) {
    this.planeEventRepositoryProvider = planeEventRepositoryProvider;
  }

  @Override
  public PlanEventWorkGroup get() {
    return newInstance(planeEventRepositoryProvider.get());
  }

  public static PlanEventWorkGroup_Factory create(
      Provider<PlanEventRepository> planeEventRepositoryProvider) {
    return new PlanEventWorkGroup_Factory(planeEventRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository and need no provider.
   */
  public static PlanEventWorkGroup newInstance(PlanEventRepository planeEventRepository) {
    return new PlanEventWorkGroup(planeEventRepository);
  }
}
