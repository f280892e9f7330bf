/*
 * A Dagger factory that builds a new CurrencyEditorWorkGroup on each get. It uses a repository and
 * a NameEmptyUseCase taken from their providers at that moment.
 */
package currency.viewmodel;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import usecases.NameEmptyUseCase;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class CurrencyViewModelProvider implements Factory<CurrencyEditorWorkGroup> {
   private final Provider<NameEmptyUseCase> formatterProvider;
   private final Provider<CurrencyRepository> repositoryProvider;

   public CurrencyViewModelProvider(Provider<CurrencyRepository> repositoryProvider, Provider<NameEmptyUseCase> formatterProvider) {
      this.repositoryProvider = repositoryProvider;
      this.formatterProvider = formatterProvider;
   }

   @Override
   public final CurrencyEditorWorkGroup get() {
      Object object = this.repositoryProvider.get();
      CurrencyRepository repository = (CurrencyRepository) object;
      object = this.formatterProvider.get();
      NameEmptyUseCase formatter = (NameEmptyUseCase) object;
      // Nothing is cached, so two get calls return two separate work groups, each with whatever
      // the providers supplied then.
      return new CurrencyEditorWorkGroup(repository, formatter);
   }
}
