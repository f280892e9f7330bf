/*
 * Dagger factory that returns a new TotalEmptyUseCase from each get call, so no two injections
 * share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.TotalEmptyUseCase;

public final class HFactory implements Factory {
  public final UseCaseModule module;

  public HFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new TotalEmptyUseCase();
  }
}
