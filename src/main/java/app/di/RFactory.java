/*
 * Dagger factory that returns a new ValidateQuantityUseCase from each get call, so no two
 * injections ever share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateQuantityUseCase;

public final class RFactory implements Factory {
  public final UseCaseModule module;

  public RFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateQuantityUseCase();
  }
}
