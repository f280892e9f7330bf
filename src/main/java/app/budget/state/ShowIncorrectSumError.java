/*
 * Stateless AlertState singleton; equals is true for any ShowIncorrectSumError instance.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowIncorrectSumError extends AlertState {
    @NotNull
    public static final ShowIncorrectSumError INSTANCE = new ShowIncorrectSumError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowIncorrectSumError);
    }

    @Override
    public int hashCode() {
        return 924567858;
    }

    @Override
    @NotNull
    public String toString() {
        // Matches the text of the ErrorState ShowIncorrectSumAlert, so compare the two states by
        // type, not by toString.
        return "ShowIncorrectSumError";
    }
}
