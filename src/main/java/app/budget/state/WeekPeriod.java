/*
 * Stateless PeriodState singleton whose equals holds for any WeekPeriod instance.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeekPeriod extends PeriodState {
    @NotNull
    public static final WeekPeriod INSTANCE = new WeekPeriod();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof WeekPeriod);
    }

    @Override
    public int hashCode() {
        return -1495866223;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed text is "Week" rather than the class name.
        return "Week";
    }
}
