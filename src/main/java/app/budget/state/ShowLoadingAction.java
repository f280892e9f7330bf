/*
 * Fieldless ScreenAction value used via INSTANCE, whose equality, hash and "ShowLoading" label
 * depend only on its class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowLoadingAction extends ScreenAction {
    @NotNull
    public static final ShowLoadingAction INSTANCE = new ShowLoadingAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Returns false just for objects of another class, so any instance of this class equals
        // INSTANCE.
        if (!(other instanceof ShowLoadingAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowLoading";
    }

    @Override
    public final int hashCode() {
        return -1905437291;
    }
}
