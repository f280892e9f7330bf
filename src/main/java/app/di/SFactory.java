/*
 * Dagger factory that returns a new ValidateSubcategoryEnteredUseCase from each get call, so no
 * two injections ever share one instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateSubcategoryEnteredUseCase;

public final class SFactory implements Factory {
  public final UseCaseModule module;

  public SFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateSubcategoryEnteredUseCase();
  }
}
