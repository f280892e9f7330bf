/*
 * Stateless result-view state offered as a shared instance. Any two instances are equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishWithResultState extends ResultViewState {

    @NotNull
    public static final FinishWithResultState instance = new FinishWithResultState();

    @Override
    @NotNull
    public final String toString() {
        // This is the same text as FinishState and FinishDialogState; only the class, checked in
        // equals, tells them apart.
        return "Finish";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FinishWithResultState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances share this hash, as equals requires.
        return 826749105;
    }

}
