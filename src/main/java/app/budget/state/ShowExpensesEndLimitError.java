/*
 * Stateless singleton placed under PeriodState, not ErrorState; equals holds for any instance of
 * the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowExpensesEndLimitError extends PeriodState {
    @NotNull
    public static final ShowExpensesEndLimitError INSTANCE = new ShowExpensesEndLimitError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowExpensesEndLimitError);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the type-only equals.
        return -1252399245;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowExpensesEndLimitError";
    }
}
