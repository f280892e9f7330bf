/*
 * Dagger factory that returns a new NameEmptyUseCase from each get call, so no two injections
 * share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecases.NameEmptyUseCase;

public final class CFactory implements Factory {
  public final UseCaseModule module;

  public CFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new NameEmptyUseCase();
  }
}
