/*
 * Supplies ExpenseNoteSettings to the injection graph. The only state it holds is the preferences
 * provider passed in, and that provider is asked again on each get.
 */
package app.di;

import android.content.SharedPreferences;

import app.data.prefs.ExpenseNoteSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory: every get builds a new ExpenseNoteSettings over the provided preferences.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreferencesStoreFactory implements Factory<ExpenseNoteSettings> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ExpenseNoteSettings get() {
    // The provider is queried on every call, so each settings object wraps whatever
    // SharedPreferences the provider hands out at that moment.
    return new ExpenseNoteSettings(preferencesProvider.get());
  }
}
