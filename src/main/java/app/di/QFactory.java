/*
 * Dagger factory that returns a new ReceiptInputUseCase from each get call, so no two injections
 * share an instance.
 */
package app.di;

import dagger.internal.Factory;

import modules.UseCaseModule;
import usecase.ReceiptInputUseCase;

public final class QFactory implements Factory {
  public final UseCaseModule module;

  public QFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return new ReceiptInputUseCase();
  }
}
