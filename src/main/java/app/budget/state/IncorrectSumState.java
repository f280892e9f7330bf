/*
 * Fieldless BudgetState value used via INSTANCE, printed the same as IncorrectSumEffect but never
 * equal to it.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectSumState extends BudgetState {
    @NotNull
    public static final IncorrectSumState INSTANCE = new IncorrectSumState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // No fields to compare, so the class test settles equality; instances made apart from
        // INSTANCE still match.
        if (!(other instanceof IncorrectSumState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowIncorrectSumError";
    }

    @Override
    public final int hashCode() {
        return 1480898957;
    }
}
