package app.sms2;

import android.content.Context;

import com.midabex.newhomebuh.data.remote.retrofit.services.ReceiptApi;
import com.midabex.newhomebuh.domain.repositories.ConstantsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that creates a new ReceiptFetcher on every get(). The providers arrive as api,
 * constants repository, then context, and get() casts them in that order, so swapped wiring fails
 * with ClassCastException.
 */
public final class ReceiptRepositoryFactory implements Factory {
    public final Provider apiProvider;
    public final Provider repositoryProvider;
    public final Provider contextProvider;

    public ReceiptRepositoryFactory(Provider provider, Provider provider2, Provider provider3) {
        this.apiProvider = provider;
        this.repositoryProvider = provider2;
        this.contextProvider = provider3;
    }

    @Override
    public final Object get() {
        ReceiptApi api = (ReceiptApi) this.apiProvider.get();
        ConstantsRepository repository = (ConstantsRepository) this.repositoryProvider.get();
        Context context = (Context) this.contextProvider.get();
        return new ReceiptFetcher(api, repository, context);
    }
}
