package com.midabex.newhomebuh.di;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.backup.AccountRepositoryImpl;
import app.backup.SettingsProviderRepository;
import app.di.HBAppFactory;
import app.di.ResultHolder;
import app.di.appmodules.AppModule;
import app.di.component.AppComponentImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Builds the application's component: an AppComponentImpl whose providers are made here from the
 * module's application. Singletons are held by DoubleCheck, as Dagger does.
 */
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            AppComponentImpl component = new AppComponentImpl();
            component.contextProvider = new HBAppFactory(new ResultHolder(appModule.getApp()));
            component.cacheProvider = DoubleCheck.provider(() ->
                    PreferenceManager.getDefaultSharedPreferences((Context) component.contextProvider.get()));
            component.settingsRepositoryProvider = DoubleCheck.provider(() ->
                    new SettingsProviderRepository((Context) component.contextProvider.get()));
            component.accountRepositoryProvider = DoubleCheck.provider(() ->
                    new AccountRepositoryImpl((Context) component.contextProvider.get()));
            return component;
        }
    }
}
