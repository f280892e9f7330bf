/*
 * Dagger factory that returns the value in the given ResultHolder cast to HBApp; a value of any
 * other type throws at get.
 */
package app.di;

import com.midabex.melvevel.HBApp;

import dagger.internal.Factory;

public final class HBAppFactory implements Factory {
  public final ResultHolder holder;

  public HBAppFactory(ResultHolder holder) {
    this.holder = holder;
  }

  @Override
  public final Object get() {
    return (HBApp) holder.value;
  }
}
