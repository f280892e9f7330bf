/*
 * Stateless result-view state exposed as one shared instance. Equality and hash ignore identity.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectSumErrorState extends ResultViewState {

    @NotNull
    public static final IncorrectSumErrorState instance = new IncorrectSumErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowIncorrectSumError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // With no fields to compare, a matching type is enough for true. Null or another state
        // gives false.
        if (!(o instanceof IncorrectSumErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances share a single constant hash.
        return 804961255;
    }

}
