/*
 * Creates NameExpenseToNoteHolder objects for Dagger. On each get() it reads a SharedPreferences
 * from its single provider and passes it via newInstance to the holder's constructor.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NameExpenseToNoteHolder_Factory implements Factory<NameExpenseToNoteHolder> {
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * The preferences are not read here. The provider is queried only when get() runs, and a new
   * holder is built every time.
   */
  public NameExpenseToNoteHolder_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NameExpenseToNoteHolder get() {
    return newInstance(preferencesProvider.get());
  }

  public static NameExpenseToNoteHolder_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new NameExpenseToNoteHolder_Factory(preferencesProvider);
  }

  public static NameExpenseToNoteHolder newInstance(SharedPreferences preferences) {
    return new NameExpenseToNoteHolder(preferences);
  }
}
