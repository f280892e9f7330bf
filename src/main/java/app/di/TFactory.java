/*
 * Dagger factory that returns a new ValidateSubcategoryUseCase from each get call, so no two
 * injections ever share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateSubcategoryUseCase;

public final class TFactory implements Factory {
  public final UseCaseModule module;

  public TFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateSubcategoryUseCase();
  }
}
