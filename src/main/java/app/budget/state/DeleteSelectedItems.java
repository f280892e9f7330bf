/*
 * Stateless DeleteEvent singleton; equals checks only the type, so every instance equals INSTANCE
 * and every other.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteSelectedItems extends DeleteEvent {
    @NotNull
    public static final DeleteSelectedItems INSTANCE = new DeleteSelectedItems();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof DeleteSelectedItems);
    }

    @Override
    public int hashCode() {
        // A fixed hash keeps equal instances hashing alike, as the equals contract needs.
        return 1461467734;
    }

    @Override
    @NotNull
    public String toString() {
        return "DeleteSelectedItems";
    }
}
