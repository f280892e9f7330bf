/*
 * Dagger factory that returns a new ReceiptCheckUseCase from each get call, so no two injections
 * share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.ReceiptCheckUseCase;

public final class VFactory implements Factory {
  public final UseCaseModule module;

  public VFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ReceiptCheckUseCase();
  }
}
