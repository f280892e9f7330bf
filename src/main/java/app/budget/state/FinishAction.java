/*
 * Stateless ErrorState singleton whose equals accepts any FinishAction instance.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishAction extends ErrorState {
    @NotNull
    public static final FinishAction INSTANCE = new FinishAction();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof FinishAction);
    }

    @Override
    public int hashCode() {
        return -1419685249;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed name is shorter than the class name, so logs show "Finish".
        return "Finish";
    }
}
