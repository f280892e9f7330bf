/*
 * Stateless SmsLogViewState singleton whose equals tests only the type, so any two instances are
 * equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseCategoryDialog extends SmsLogViewState {
    @NotNull
    public static final CloseCategoryDialog INSTANCE = new CloseCategoryDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof CloseCategoryDialog);
    }

    @Override
    public int hashCode() {
        // The hash is a fixed constant, which keeps it consistent with equals for every instance.
        return 481548557;
    }

    @Override
    @NotNull
    public String toString() {
        return "CloseCategoryDialog";
    }
}
