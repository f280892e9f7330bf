/*
 * Dagger factory that builds a new ReceiptListViewModel on each get() call. Every call draws one
 * ReceiptDataSourceFactory and one MelveVelRepository from its providers. Whether those instances
 * are shared therefore depends on how the providers are scoped.
 */
package receipts.ui;

import app.backup.MelveVelRepository;

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSourceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceiptViewModelFactory implements Factory<ReceiptListViewModel> {
    private final Provider<MelveVelRepository> contextProvider;
    private final Provider<ReceiptDataSourceFactory> repositoryProvider;

    /**
     * Parameter order is the receipt repository, then MelveVelRepository, which is the reverse of
     * the field order.
     */
    public ReceiptViewModelFactory(Provider<ReceiptDataSourceFactory> provider, Provider<MelveVelRepository> provider2) {
        this.repositoryProvider = provider;
        this.contextProvider = provider2;
    }

    @Override // javax.inject.Provider
    public ReceiptListViewModel get() {
        // Arguments go in receipt-source-then-MelveVel order whatever the field names say; the
        // types differ, so swapping them would not compile.
        return new ReceiptListViewModel(this.repositoryProvider.get(), this.contextProvider.get());
    }
}
