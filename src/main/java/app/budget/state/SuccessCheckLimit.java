/*
 * Stateless PeriodState singleton; equals checks only the class, so every instance equals
 * INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SuccessCheckLimit extends PeriodState {
    @NotNull
    public static final SuccessCheckLimit INSTANCE = new SuccessCheckLimit();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof SuccessCheckLimit);
    }

    @Override
    public int hashCode() {
        // A fixed hash matches equals for all instances of the type.
        return -150769031;
    }

    @Override
    @NotNull
    public String toString() {
        return "SuccessCheckLimit";
    }
}
