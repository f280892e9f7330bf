/*
 * Stateless SmsLogViewState singleton; every instance, INSTANCE included, compares equal to every
 * other because equals checks only the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseAccountDialog extends SmsLogViewState {
    @NotNull
    public static final CloseAccountDialog INSTANCE = new CloseAccountDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof CloseAccountDialog);
    }

    @Override
    public int hashCode() {
        // A constant hash matches the type-only equals, since all instances are equal.
        return -637160498;
    }

    @Override
    @NotNull
    public String toString() {
        return "CloseAccountDialog";
    }
}
