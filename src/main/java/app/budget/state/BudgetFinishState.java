/*
 * Fieldless BudgetState value used via INSTANCE; its toString "Finish" matches FinishFormEffect's,
 * yet the two never compare equal because equals checks the class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BudgetFinishState extends BudgetState {
    @NotNull
    public static final BudgetFinishState INSTANCE = new BudgetFinishState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BudgetFinishState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "Finish";
    }

    @Override
    public final int hashCode() {
        // Constant hash, fitting class-only equality.
        return -1900913717;
    }
}
