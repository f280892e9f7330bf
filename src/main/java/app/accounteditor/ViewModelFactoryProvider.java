/*
 * Joins caller-supplied values with an injected work group: each create call asks the
 * RepositoryFactory for an AccountEditorWorkGroup. It then builds a new
 * AccountEditorViewModelFactory from the string, Uri, saved-state owner and that group.
 */
package app.accounteditor;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelFactoryProvider {
    private final RepositoryFactory provider;

    public ViewModelFactoryProvider(RepositoryFactory provider) {
        this.provider = provider;
    }

    public final AccountEditorViewModelFactory create(String str, Uri uri, SavedStateRegistryOwner savedStateRegistryOwner) {
        return new AccountEditorViewModelFactory(str, uri, savedStateRegistryOwner, this.provider.get());
    }
}
