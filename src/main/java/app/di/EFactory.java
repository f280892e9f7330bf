/*
 * Dagger factory that returns a new FdEmptyUseCase from each get call, so no two injections share
 * an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.FdEmptyUseCase;

public final class EFactory implements Factory {
  public final UseCaseModule module;

  public EFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new FdEmptyUseCase();
  }
}
