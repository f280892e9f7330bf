/*
 * Stateless PeriodState singleton; equals checks only the type, so every instance matches
 * INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MonthPeriod extends PeriodState {
    @NotNull
    public static final MonthPeriod INSTANCE = new MonthPeriod();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof MonthPeriod);
    }

    @Override
    public int hashCode() {
        return 863859075;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed text is "Month" rather than the class name.
        return "Month";
    }
}
