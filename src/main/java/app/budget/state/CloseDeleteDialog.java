/*
 * Stateless SmsLogViewState singleton; equals is true for any CloseDeleteDialog, whichever
 * instance is compared.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseDeleteDialog extends SmsLogViewState {
    @NotNull
    public static final CloseDeleteDialog INSTANCE = new CloseDeleteDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof CloseDeleteDialog);
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with the type-only equals for all instances.
        return -1455568454;
    }

    @Override
    @NotNull
    public String toString() {
        return "CloseDeleteDialog";
    }
}
