/*
 * Dagger factory that returns a new DateTimeEmptyUseCase from each get call, so no two injections
 * share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.DateTimeEmptyUseCase;

public final class DFactory implements Factory {
  public final UseCaseModule module;

  public DFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new DateTimeEmptyUseCase();
  }
}
