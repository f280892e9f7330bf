/*
 * Stateless ErrorOrFinishViewState variant provided as a shared instance. Instances compare equal
 * by class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShortNameEmptyErrorState extends ErrorOrFinishViewState {

    @NotNull
    public static final ShortNameEmptyErrorState instance = new ShortNameEmptyErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowShortNameIsEmptyError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // FullNameEmptyErrorState and the other siblings fail this check, so the two name errors
        // are never equal.
        if (!(o instanceof ShortNameEmptyErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A single constant hash stays consistent with equals.
        return 48459787;
    }

}
