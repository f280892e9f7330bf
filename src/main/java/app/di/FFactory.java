package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.FiscalNumberEmptyUseCase;

/**
 * Each get call builds a new FiscalNumberEmptyUseCase; instances are never shared.
 */
public final class FFactory implements Factory {
  public final UseCaseModule module;

  public FFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new FiscalNumberEmptyUseCase();
  }
}
