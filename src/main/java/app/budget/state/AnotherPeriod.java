/*
 * Fieldless PeriodState value with a shared INSTANCE; it never equals an AllTimePeriod, since each
 * equals checks its own class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnotherPeriod extends PeriodState {
    @NotNull
    public static final AnotherPeriod INSTANCE = new AnotherPeriod();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnotherPeriod)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "AnotherPeriod";
    }

    @Override
    public final int hashCode() {
        // Fixed hash, consistent with an equality that ignores everything but the class.
        return -231377241;
    }
}
