/*
 * Dagger factory that builds a BudgetListWorkGroup from a budget list repository and an operation
 * list repository, each taken from its injected provider.
 */
package app.budget.list;

import com.midabex.newhomebuh.domain.repositories.BudgetListRepository;
import com.midabex.newhomebuh.domain.repositories.OperationListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BudgetScreenStateFactory implements Factory<BudgetListWorkGroup> {
    /**
     * Providers are resolved lazily, on each get, not at construction.
     */
    private final Provider<BudgetListRepository> budgetListRepositoryProvider;
    private final Provider<OperationListRepository> operationListRepositoryProvider;

    public BudgetScreenStateFactory(Provider<BudgetListRepository> budgetListRepository, Provider<OperationListRepository> operationListRepository) {
        this.budgetListRepositoryProvider = budgetListRepository;
        this.operationListRepositoryProvider = operationListRepository;
    }

    /**
     * Declared to return BudgetListWorkGroup. Callers such as CurrencyViewModelCreator cast the result back to
     * BudgetListWorkGroup.
     */
    @Override
    public final BudgetListWorkGroup get() {
        // Both providers are queried on every call, so each call returns a new work group. Whether
        // the repositories inside are shared instances depends on how those providers are scoped.
        return new BudgetListWorkGroup(this.budgetListRepositoryProvider.get(), this.operationListRepositoryProvider.get());
    }
}
