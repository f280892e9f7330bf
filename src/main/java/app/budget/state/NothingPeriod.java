/*
 * Stateless PeriodState singleton whose equals holds for any instance of the class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NothingPeriod extends PeriodState {
    @NotNull
    public static final NothingPeriod INSTANCE = new NothingPeriod();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof NothingPeriod);
    }

    @Override
    public int hashCode() {
        return 2132574736;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed text is "Nothing" rather than the full class name.
        return "Nothing";
    }
}
