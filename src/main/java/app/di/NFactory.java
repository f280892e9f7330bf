package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateCurrencyUseCase;

/**
 * Each get call builds a new ValidateCurrencyUseCase; instances are never shared.
 */
public final class NFactory implements Factory {
  public final UseCaseModule module;

  public NFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateCurrencyUseCase();
  }
}
