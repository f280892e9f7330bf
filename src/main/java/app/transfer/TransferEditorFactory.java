/*
 * Dagger factory that builds a TransferEditorWorkGroup from seven providers. Each get() call asks
 * every provider for an instance and passes them by position to the TransferEditorWorkGroup
 * constructor. That constructor's parameters must therefore come in this order: the currency,
 * account, category and tag use cases, the transfer repository, the account repository, then the
 * value from schedulerProvider. The factory keeps no instance of its own, so two get() calls
 * construct two separate work groups; whether their dependencies are shared depends only on the
 * providers.
 */
package app.transfer;

import com.midabex.newhomebuh.domain.repositories.AccountRepository;
import com.midabex.newhomebuh.domain.repositories.AccountTransferRepository;

import app.backup.MelveVelRepository;
import app.usecase.AccountUseCase;
import app.usecase.CategoryUseCase;
import app.usecase.CurrencyUseCase;
import app.usecase.TagUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransferEditorFactory implements Factory<TransferEditorWorkGroup> {
  private final Provider<CurrencyUseCase> currencyUseCaseProvider;

  private final Provider<AccountUseCase> accountUseCaseProvider;

  private final Provider<CategoryUseCase> categoryUseCaseProvider;

  private final Provider<TagUseCase> tagUseCaseProvider;

  private final Provider<AccountTransferRepository> transferRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<MelveVelRepository> schedulerProvider;

  public TransferEditorFactory(Provider<CurrencyUseCase> currencyUseCaseProvider,
      Provider<AccountUseCase> accountUseCaseProvider,
      Provider<CategoryUseCase> categoryUseCaseProvider, Provider<TagUseCase> tagUseCaseProvider,
      Provider<AccountTransferRepository> transferRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<MelveVelRepository> schedulerProvider) {
    this.currencyUseCaseProvider = currencyUseCaseProvider;
    this.accountUseCaseProvider = accountUseCaseProvider;
    this.categoryUseCaseProvider = categoryUseCaseProvider;
    this.tagUseCaseProvider = tagUseCaseProvider;
    this.transferRepositoryProvider = transferRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public final TransferEditorWorkGroup get() {
    // Providers are queried only here, never in the constructor, so no dependency is requested
    // until the first get().
    return new TransferEditorWorkGroup(currencyUseCaseProvider.get(), accountUseCaseProvider.get(), categoryUseCaseProvider.get(), tagUseCaseProvider.get(), transferRepositoryProvider.get(), accountRepositoryProvider.get(), schedulerProvider.get());
  }
}
