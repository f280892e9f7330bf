package app.backup;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MelveVelRepository on every get(). Nothing is cached here.
 */
public final class ReceiptStoreFactory implements Factory {

    public final Provider contextProvider;

    public ReceiptStoreFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        return new MelveVelRepository(context);
    }
}
