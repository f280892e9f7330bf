/*
 * Fieldless ScreenAction value used via INSTANCE; equals, hashCode and the "CloseDeleteDialog"
 * label all depend only on the class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseDeleteDialogAction extends ScreenAction {
    @NotNull
    public static final CloseDeleteDialogAction INSTANCE = new CloseDeleteDialogAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CloseDeleteDialogAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "CloseDeleteDialog";
    }

    @Override
    public final int hashCode() {
        // Constant hash agrees with class-only equality, so equal instances always hash the same.
        return -1664649599;
    }
}
