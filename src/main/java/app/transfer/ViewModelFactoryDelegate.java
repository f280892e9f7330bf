/*
 * Exposes TransferEditorViewModelFactory2 through the Factory interface that the transfer editor's
 * view model declares, forwarding create so the owner and Uri reach the view model as given.
 */
package app.transfer;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorViewModel$TransferEditorViewModelFactory$Factory;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class ViewModelFactoryDelegate implements TransferEditorViewModel$TransferEditorViewModelFactory$Factory {
    private final TransferEditorViewModelFactory2 factory;

    public ViewModelFactoryDelegate(TransferEditorViewModelFactory2 factory) {
        this.factory = factory;
    }

    @Override
    public final TransferEditorViewModel2 create(SavedStateRegistryOwner owner, Uri uri) {
        return factory.create(owner, uri);
    }
}
