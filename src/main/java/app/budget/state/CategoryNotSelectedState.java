/*
 * Fieldless BudgetState value used via INSTANCE; its label equals CategoryNotSelectedEffect's, so
 * toString alone cannot tell the two apart, though equals does.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryNotSelectedState extends BudgetState {
    @NotNull
    public static final CategoryNotSelectedState INSTANCE = new CategoryNotSelectedState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryNotSelectedState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowCategoryNotSelectedError";
    }

    @Override
    public final int hashCode() {
        // Fixed hash keeps every equal instance hashing alike.
        return -1922449779;
    }
}
