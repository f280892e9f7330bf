/*
 * Dagger factory that returns a new TypeOperationEmptyUseCase from each get call, so no two
 * injections ever share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.TypeOperationEmptyUseCase;

public final class IFactory implements Factory {
  public final UseCaseModule module;

  public IFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new TypeOperationEmptyUseCase();
  }
}
