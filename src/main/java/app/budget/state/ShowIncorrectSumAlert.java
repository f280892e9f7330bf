/*
 * Stateless ErrorState singleton whose equals accepts any instance of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowIncorrectSumAlert extends ErrorState {
    @NotNull
    public static final ShowIncorrectSumAlert INSTANCE = new ShowIncorrectSumAlert();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowIncorrectSumAlert);
    }

    @Override
    public int hashCode() {
        return 1335559257;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the same text as the AlertState ShowIncorrectSumError, so the two differ only by
        // type.
        return "ShowIncorrectSumError";
    }
}
