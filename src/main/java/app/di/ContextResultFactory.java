/*
 * Dagger factory that pulls a Context from its provider on each get and returns what
 * AppModule.provide builds from it. The AppModule argument is not stored.
 */
package app.di;

import android.content.Context;

import app.di.appmodules.AppModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextResultFactory implements Factory {
    public final Provider contextProvider;

    public ContextResultFactory(AppModule appModule, Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The provider is queried on every call, not once at construction.
        Context context = (Context) contextProvider.get();
        return AppModule.provide(context);
    }
}
