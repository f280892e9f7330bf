/*
 * Implements the factory interface by passing create straight to CurrencyEditorViewModelCreator
 * with the owner and Uri unchanged. Callers depend only on the interface.
 */
package currency.viewmodel;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorViewModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class CurrencyEditorViewModelFactoryImpl implements CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory {
   private final CurrencyEditorViewModelCreator creator;

   public CurrencyEditorViewModelFactoryImpl(CurrencyEditorViewModelCreator creator) {
      this.creator = creator;
   }

   @Override
   public final CurrencyEditorViewModel.CurrencyEditorViewModelFactory create(SavedStateRegistryOwner owner, Uri currencyUri) {
      return this.creator.create(owner, currencyUri);
   }
}
