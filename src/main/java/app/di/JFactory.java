package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import validation.ValidateAccountUseCase;

/**
 * Each get call builds a new ValidateAccountUseCase; instances are never shared.
 */
public final class JFactory implements Factory {
  public final UseCaseModule module;

  public JFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ValidateAccountUseCase();
  }
}
