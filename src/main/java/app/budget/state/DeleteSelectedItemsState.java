/*
 * Fieldless DeleteState value used via INSTANCE; equality, hash and the "DeleteSelectedItems"
 * label depend on the class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteSelectedItemsState extends DeleteState {
    @NotNull
    public static final DeleteSelectedItemsState INSTANCE = new DeleteSelectedItemsState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Fails only for objects of another class.
        if (!(other instanceof DeleteSelectedItemsState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "DeleteSelectedItems";
    }

    @Override
    public final int hashCode() {
        // Constant hash keeps equal instances hashing alike.
        return 1827246129;
    }
}
