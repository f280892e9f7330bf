/*
 * Implements the injected AccountEditorViewModel factory interface by handing each create call to
 * a ViewModelFactoryProvider. Callers therefore get an AccountEditorViewModelFactory built with
 * that provider's work group.
 */
package app.accounteditor;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.presentation.account.AccountEditorViewModel$AccountViewModelFactory$Factory;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class ViewModelFactoryDelegate implements AccountEditorViewModel$AccountViewModelFactory$Factory {
    private final ViewModelFactoryProvider delegate;

    public ViewModelFactoryDelegate(ViewModelFactoryProvider viewModelFactoryProvider) {
        this.delegate = viewModelFactoryProvider;
    }

    @Override // com.midabex.newhomebuh.presentation.account.AccountEditorViewModel.AccountViewModelFactory.Factory
    public final AccountEditorViewModelFactory create(String str, Uri uri, SavedStateRegistryOwner savedStateRegistryOwner) {
        return this.delegate.create(str, uri, savedStateRegistryOwner);
    }
}
