/*
 * Dagger factory that returns a new ValidateDiscountUseCase from each get call, so no two
 * injections ever share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateDiscountUseCase;

public final class OFactory implements Factory {
  public final UseCaseModule module;

  public OFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateDiscountUseCase();
  }
}
