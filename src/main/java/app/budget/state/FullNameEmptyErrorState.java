/*
 * Stateless ErrorOrFinishViewState variant held in a shared instance, equal by class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FullNameEmptyErrorState extends ErrorOrFinishViewState {

    @NotNull
    public static final FullNameEmptyErrorState instance = new FullNameEmptyErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowFullNameIsEmptyError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, passing instanceof means the exact same class. Null fails
        // and gives false.
        if (!(o instanceof FullNameEmptyErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every instance gets one fixed hash, consistent with equals.
        return -1428962112;
    }

}
