/*
 * Dagger factory that returns a new ReceiptItemUseCase from each get call, so no two injections
 * share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.ReceiptItemUseCase;

public final class PFactory implements Factory {
  public final UseCaseModule module;

  public PFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ReceiptItemUseCase();
  }
}
