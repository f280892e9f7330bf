/*
 * Stateless SmsLogViewState singleton whose equals holds for any two instances of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseSelectDialog extends SmsLogViewState {
    @NotNull
    public static final CloseSelectDialog INSTANCE = new CloseSelectDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof CloseSelectDialog);
    }

    @Override
    public int hashCode() {
        // The hash is fixed, so equal instances always share it, as equals requires.
        return 1345321035;
    }

    @Override
    @NotNull
    public String toString() {
        return "CloseSelectDialog";
    }
}
