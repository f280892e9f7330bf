/*
 * Implements OperationFilterViewModelFactory.Factory by forwarding createViewModel, with the same
 * arguments, to OperationFilterViewModelCreator. Each call therefore yields a factory holding a
 * freshly built work group.
 */
package app.filter;

import androidx.savedstate.SavedStateRegistryOwner;


import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class OperationFilterViewModelFactoryImpl implements OperationFilterViewModelFactory.Factory {
    private final OperationFilterViewModelCreator delegate;

    public OperationFilterViewModelFactoryImpl(OperationFilterViewModelCreator operationFilterViewModelCreator) {
        this.delegate = operationFilterViewModelCreator;
    }

    @Override
    public final OperationFilterViewModelFactory createViewModel(int i, String str, SavedStateRegistryOwner savedStateRegistryOwner) {
        return this.delegate.createViewModel(i, str, savedStateRegistryOwner);
    }
}
