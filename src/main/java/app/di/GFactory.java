package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.FiscalPrintDataEmptyUseCase;

/**
 * Each get call builds a new FiscalPrintDataEmptyUseCase; instances are never shared.
 */
public final class GFactory implements Factory {
  public final UseCaseModule module;

  public GFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new FiscalPrintDataEmptyUseCase();
  }
}
