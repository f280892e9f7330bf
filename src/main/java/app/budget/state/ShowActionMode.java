/*
 * Stateless SmsLogViewState singleton whose equals is true for any ShowActionMode instance.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowActionMode extends SmsLogViewState {
    @NotNull
    public static final ShowActionMode INSTANCE = new ShowActionMode();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowActionMode);
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with the type-only equals across instances.
        return -348798617;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowActionMode";
    }
}
