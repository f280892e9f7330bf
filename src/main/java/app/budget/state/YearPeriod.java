/*
 * Stateless PeriodState singleton; equals accepts any instance of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YearPeriod extends PeriodState {
    @NotNull
    public static final YearPeriod INSTANCE = new YearPeriod();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof YearPeriod);
    }

    @Override
    public int hashCode() {
        return -1495806758;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed text is "Year" rather than the class name.
        return "Year";
    }
}
