/*
 * Dagger factory that builds a SettingsCache from two providers: the settings repository is
 * resolved eagerly on each get, while SharedPreferences is handed over as a Lazy and fetched on
 * first use. get builds each instance through newInstance, and create is the static constructor
 * for generated components.
 */
package com.midabex.newhomebuh.domain.models.settings_android;

import android.content.SharedPreferences;

import com.midabex.newhomebuh.domain.repositories.SettingsRepository;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsCache_Factory implements Factory<SettingsCache> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SharedPreferences> spProvider;

  public SettingsCache_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SharedPreferences> spProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.spProvider = spProvider;
  }

  @Override
  public SettingsCache get() {
    // A fresh repository is requested from its provider on every get call; nothing is cached here.
    SettingsRepository settingsRepository = settingsRepositoryProvider.get();
    // Each get builds a new SettingsCache; with a non-lazy provider each call wraps its own
    // DoubleCheck, so memoization is per instance, and a null provider fails instanceof and then
    // throws NullPointerException.
    Provider<SharedPreferences> spProvider = this.spProvider;
    // Reuse the provider when it is already lazy, otherwise wrap it
    return newInstance(settingsRepository,
        spProvider instanceof Lazy ? (Lazy) spProvider
            : DoubleCheck.lazy(Objects.requireNonNull(spProvider)));
  }

  public static SettingsCache_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SharedPreferences> spProvider) {
    return new SettingsCache_Factory(settingsRepositoryProvider, spProvider);
  }

  public static SettingsCache newInstance(SettingsRepository settingsRepository,
      Lazy<SharedPreferences> sp) {
    return new SettingsCache(settingsRepository, sp);
  }
}
