/*
 * Stateless SmsLogViewState singleton; equals is true for any two ShowDeleteDialog instances.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowDeleteDialog extends SmsLogViewState {
    @NotNull
    public static final ShowDeleteDialog INSTANCE = new ShowDeleteDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowDeleteDialog);
    }

    @Override
    public int hashCode() {
        // The hash is constant, which fits equals ignoring instance identity.
        return 1575518145;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowDeleteDialog";
    }
}
