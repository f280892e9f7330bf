/*
 * Builds a CurrencyEditorViewModelFactory for a given saved-state owner and currency Uri. Each
 * call pulls a Context and a CurrencyEditorWorkGroup from its two providers and passes them, along
 * with the owner and Uri, to the factory's constructor.
 */
package currency.viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class CurrencyEditorViewModelCreator {
    private final Provider<Context> contextProvider;
    private final CurrencyViewModelProvider viewModelProvider;

    public CurrencyEditorViewModelCreator(Provider contextProvider, CurrencyViewModelProvider viewModelProvider) {
        this.contextProvider = contextProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Both providers are asked again on every call. Because CurrencyViewModelProvider.get
     * constructs a new work group each time, no two factories share one.
     */
    public final CurrencyEditorViewModel.CurrencyEditorViewModelFactory create(SavedStateRegistryOwner owner, Uri currencyUri) {
        Object object;
        object = this.contextProvider.get();
        Context context = (Context) object;
        object = this.viewModelProvider.get();
        // The value comes back as Object and is cast to the work group type that the provider's
        // get returns.
        CurrencyEditorWorkGroup wg = (CurrencyEditorWorkGroup) object;
        return new CurrencyEditorViewModel.CurrencyEditorViewModelFactory(owner, currencyUri, context, wg);
    }
}
