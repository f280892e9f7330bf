package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateCurrencyRateUseCase;

/**
 * Each get call builds a new ValidateCurrencyRateUseCase; instances are never shared.
 */
public final class MFactory implements Factory {
  public final UseCaseModule module;

  public MFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateCurrencyRateUseCase();
  }
}
