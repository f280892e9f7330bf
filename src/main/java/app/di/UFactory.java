package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateSumUseCase;

/**
 * Each get call builds a new ValidateSumUseCase; instances are never shared.
 */
public final class UFactory implements Factory {
  public final UseCaseModule module;

  public UFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateSumUseCase();
  }
}
