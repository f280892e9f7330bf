/*
 * Fieldless ScreenAction value used via INSTANCE; it is a separate type from ShowLoadingAction, so
 * equals keeps them apart.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowLoadedAction extends ScreenAction {
    @NotNull
    public static final ShowLoadedAction INSTANCE = new ShowLoadedAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Other classes fail; all instances of this one match.
        if (!(other instanceof ShowLoadedAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowLoaded";
    }

    @Override
    public final int hashCode() {
        // Constant hash agrees with class-only equality.
        return 354176140;
    }
}
