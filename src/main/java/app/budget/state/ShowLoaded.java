/*
 * Stateless LoadingState singleton whose equals holds for any instance of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowLoaded extends LoadingState {
    @NotNull
    public static final ShowLoaded INSTANCE = new ShowLoaded();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowLoaded);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with the type-only equals.
        return -1763479595;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowLoaded";
    }
}
