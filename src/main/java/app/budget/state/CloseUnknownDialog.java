/*
 * Stateless SmsLogViewState singleton; equals accepts any CloseUnknownDialog, so extra instances
 * still compare equal to INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseUnknownDialog extends SmsLogViewState {
    @NotNull
    public static final CloseUnknownDialog INSTANCE = new CloseUnknownDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof CloseUnknownDialog);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with the type-only equals check.
        return 1940589611;
    }

    @Override
    @NotNull
    public String toString() {
        return "CloseUnknownDialog";
    }
}
