/*
 * Fieldless BudgetState value used via INSTANCE; its class alone decides equality and hash, and
 * toString gives "ShowExistsBudget".
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExistingBudgetState extends BudgetState {
    @NotNull
    public static final ExistingBudgetState INSTANCE = new ExistingBudgetState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Returns false only for another class; instances made apart from INSTANCE still count as
        // equal.
        if (!(other instanceof ExistingBudgetState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowExistsBudget";
    }

    @Override
    public final int hashCode() {
        return -1029922922;
    }
}
