/*
 * Stateless account-view state kept as a shared instance. Instances compare equal by class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishDialogState extends AccountViewState {

    @NotNull
    public static final FinishDialogState instance = new FinishDialogState();

    @Override
    @NotNull
    public final String toString() {
        // FinishState and FinishWithResultState print the same text, so a printed string alone
        // does not show which finish state was emitted.
        return "Finish";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FinishDialogState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash matches equals.
        return -1139689471;
    }

}
