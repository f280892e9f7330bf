/*
 * Builds TransferEditorViewModel2 instances. It combines two values known only at call time, the
 * saved-state owner and the Uri, with dependencies from three providers and a work group from
 * TransferEditorFactory.
 */
package app.transfer;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import app.backup.MelveVelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransferEditorViewModelFactory2 {
  private final Provider<Context> contextProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<MelveVelRepository> schedulerProvider;

  /**
   * Held as the concrete factory rather than as a Provider; its get() builds a new
   * TransferEditorWorkGroup on each call.
   */
  private final TransferEditorFactory transferEditorFactory;

  public TransferEditorViewModelFactory2(Provider<Context> contextProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> schedulerProvider, TransferEditorFactory transferEditorFactory) {
    this.contextProvider = contextProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.transferEditorFactory = transferEditorFactory;
  }

  public final TransferEditorViewModel2 create(SavedStateRegistryOwner owner, Uri uri) {
    // Each create call produces a separate view model with its own newly built work group; nothing
    // is cached between calls.
    return new TransferEditorViewModel2(owner, contextProvider.get(), currencyRepositoryProvider.get(), schedulerProvider.get(), transferEditorFactory.get(), uri);
  }
}
