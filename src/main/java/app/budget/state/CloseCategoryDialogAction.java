/*
 * Fieldless value extending ReceiptState rather than ScreenAction, used via INSTANCE; equality
 * depends on the class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloseCategoryDialogAction extends ReceiptState {
    @NotNull
    public static final CloseCategoryDialogAction INSTANCE = new CloseCategoryDialogAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Every instance of this class passes, even one built with the implicit public constructor
        // instead of INSTANCE.
        if (!(other instanceof CloseCategoryDialogAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "CloseCategoryDialog";
    }

    @Override
    public final int hashCode() {
        return 66921362;
    }
}
