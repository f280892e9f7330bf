/*
 * Dagger factory whose get always returns AppExecutors.INSTANCE, so every injection receives that
 * same shared object.
 */
package app.di;

import dagger.internal.Factory;

import data.DataModule;
import executors.AppExecutors;

public final class ConstantFactory implements Factory {
  public final DataModule source;

  public ConstantFactory(DataModule source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return AppExecutors.INSTANCE;
  }
}
