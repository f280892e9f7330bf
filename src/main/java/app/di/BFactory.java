/*
 * Dagger factory that returns a new CategoryUseCase from each get call, so no two injections share
 * an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.CategoryUseCase;

public final class BFactory implements Factory {
  public final UseCaseModule module;

  public BFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new CategoryUseCase();
  }
}
