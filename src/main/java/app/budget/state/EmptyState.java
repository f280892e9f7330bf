/*
 * Stateless list-view state, held as one shared instance, alongside StringListState and
 * ListLoadingState under the same base.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyState extends ListViewState {

    @NotNull
    public static final EmptyState instance = new EmptyState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowEmpty";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // With no fields, type alone decides equality, and null fails here.
        if (!(o instanceof EmptyState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with the type-only equals.
        return 71725742;
    }

}
