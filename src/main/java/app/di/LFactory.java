/*
 * Dagger factory that returns a new ValidateCategoryUseCase from each get call, so no two
 * injections ever share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateCategoryUseCase;

public final class LFactory implements Factory {
  public final UseCaseModule module;

  public LFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateCategoryUseCase();
  }
}
