/*
 * Stateless ErrorState singleton; equals checks only the class, so every instance equals INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowIncorrectPeriodError extends ErrorState {
    @NotNull
    public static final ShowIncorrectPeriodError INSTANCE = new ShowIncorrectPeriodError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowIncorrectPeriodError);
    }

    @Override
    public int hashCode() {
        // A fixed hash keeps equal instances hashing alike under the type-only equals.
        return -1923771029;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowIncorrectPeriodError";
    }
}
