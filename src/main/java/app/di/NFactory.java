package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.TagUseCase;

/**
 * Each get call builds a new TagUseCase; instances are never shared.
 */
public final class NFactory implements Factory {
  public final UseCaseModule module;

  public NFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new TagUseCase();
  }
}
