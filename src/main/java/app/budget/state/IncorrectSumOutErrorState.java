/*
 * Stateless outcome-view state kept as a shared instance. Instances compare equal by class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectSumOutErrorState extends OutcomeViewState {

    @NotNull
    public static final IncorrectSumOutErrorState instance = new IncorrectSumOutErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowIncorrectSumOutError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other states, including IncorrectSumInErrorState, return false here.
        if (!(o instanceof IncorrectSumOutErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every instance yields this hash, which keeps it consistent with equals.
        return -1148288173;
    }

}
