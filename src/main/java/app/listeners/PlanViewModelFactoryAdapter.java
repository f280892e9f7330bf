/*
 * A Dagger-marked adapter that fulfils the PlanViewModel factory interface by forwarding
 * create(toExpense) to a ViewModelFactoryProvider, which builds the PlanViewModelFactory from its
 * injected dependencies.
 */
package app.listeners;

import com.midabex.newhomebuh.presentation.plan.PlanViewModel$PlanViewModelFactory$Factory;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class PlanViewModelFactoryAdapter implements PlanViewModel$PlanViewModelFactory$Factory {

    private final ViewModelFactoryProvider delegate;

    public PlanViewModelFactoryAdapter(ViewModelFactoryProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public PlanViewModelFactory create(boolean toExpense) {
        return delegate.create(toExpense);
    }
}
