/*
 * Dagger factory that returns a new ReceiptUseCase from each get call, so no two injections share
 * an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.ReceiptUseCase;

public final class AFactory implements Factory {
  public final UseCaseModule module;

  public AFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ReceiptUseCase();
  }
}
