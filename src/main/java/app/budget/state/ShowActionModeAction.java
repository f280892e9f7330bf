/*
 * Fieldless ScreenAction value used via INSTANCE; equality and hash depend only on the class, and
 * toString yields "ShowActionMode".
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowActionModeAction extends ScreenAction {
    @NotNull
    public static final ShowActionModeAction INSTANCE = new ShowActionModeAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Only an object of another class fails; instances built apart from INSTANCE still match.
        if (!(other instanceof ShowActionModeAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowActionMode";
    }

    @Override
    public final int hashCode() {
        return -1150967296;
    }
}
