/*
 * Stateless PeriodState value with one shared INSTANCE; equality, hash and the "AllTime" label
 * depend only on the class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AllTimePeriod extends PeriodState {
    @NotNull
    public static final AllTimePeriod INSTANCE = new AllTimePeriod();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Objects of any other class fail here, which is the only way equals can return false.
        if (!(other instanceof AllTimePeriod)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "AllTime";
    }

    @Override
    public final int hashCode() {
        return -908909999;
    }
}
