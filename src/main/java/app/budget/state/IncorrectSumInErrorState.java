/*
 * Stateless outcome-view state provided as a shared instance, equal to any instance of the same
 * class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectSumInErrorState extends OutcomeViewState {

    @NotNull
    public static final IncorrectSumInErrorState instance = new IncorrectSumInErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowIncorrectSumInError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The sibling IncorrectSumOutErrorState fails this check, so the two sum errors never
        // compare equal.
        if (!(o instanceof IncorrectSumInErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with class-only equals.
        return -616828726;
    }

}
