/*
 * Stateless result-view state exposed as a shared instance. Equality depends on class only.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SameAccountErrorState extends ResultViewState {

    @NotNull
    public static final SameAccountErrorState instance = new SameAccountErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowSameAccountError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other result states return false, and any instance of this final class is
        // equal.
        if (!(o instanceof SameAccountErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash matches the class-only equals.
        return 945812508;
    }

}
