/*
 * Fieldless ScreenAction value used via INSTANCE, identified by its class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowEmptyListAction extends ScreenAction {
    @NotNull
    public static final ShowEmptyListAction INSTANCE = new ShowEmptyListAction();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Any instance of this class passes, including one made with the implicit public
        // constructor.
        if (!(other instanceof ShowEmptyListAction)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowEmptyList";
    }

    @Override
    public final int hashCode() {
        // Constant hash keeps equal instances hashing alike.
        return 6946212;
    }
}
