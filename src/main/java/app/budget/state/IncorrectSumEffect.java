/*
 * Fieldless FormEffect value used via INSTANCE; IncorrectSumState prints the same label, yet
 * equals keeps the two apart by class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectSumEffect extends FormEffect {
    @NotNull
    public static final IncorrectSumEffect INSTANCE = new IncorrectSumEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Other types fail; every instance of this class matches.
        if (!(other instanceof IncorrectSumEffect)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowIncorrectSumError";
    }

    @Override
    public final int hashCode() {
        // Constant hash keeps every equal instance hashing alike.
        return 444683959;
    }
}
