/*
 * Fieldless ScreenAction value used via INSTANCE; it never equals CloseDeleteDialogAction or any
 * other class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowDeleteDialogAction extends ScreenAction {
    @NotNull
    public static final ShowDeleteDialogAction INSTANCE = new ShowDeleteDialogAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The class test is the whole comparison, as there are no fields.
        if (!(other instanceof ShowDeleteDialogAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowDeleteDialog";
    }

    @Override
    public final int hashCode() {
        // Fixed hash, consistent with that.
        return -509436390;
    }
}
