/*
 * Creates a new PlanWorkGroup on each get() call, passing it the PlanRepository its single
 * provider returns at that moment. create() and newInstance give static paths from a provider or
 * from a ready repository.
 */
package com.midabex.newhomebuh.presentation.plan;

import com.midabex.newhomebuh.domain.repositories.PlanRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlanWorkGroup_Factory implements Factory<PlanWorkGroup> {
  private final Provider<PlanRepository> planRepositoryProvider;

  public PlanWorkGroup_Factory(Provider<PlanRepository> planRepositoryProvider) {
    this.planRepositoryProvider = planRepositoryProvider;
  }

  @Override
  public PlanWorkGroup get() {
    return newInstance(planRepositoryProvider.get());
  }

  public static PlanWorkGroup_Factory create(Provider<PlanRepository> planRepositoryProvider) {
    return new PlanWorkGroup_Factory(planRepositoryProvider);
  }

  public static PlanWorkGroup newInstance(PlanRepository planRepository) {
    return new PlanWorkGroup(planRepository);
  }
}
