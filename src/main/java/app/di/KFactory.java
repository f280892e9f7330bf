/*
 * Dagger factory that returns a new ValidateCategoryEnteredUseCase from each get call, so no two
 * injections ever share one instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateCategoryEnteredUseCase;

public final class KFactory implements Factory {
  public final UseCaseModule module;

  public KFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateCategoryEnteredUseCase();
  }
}
