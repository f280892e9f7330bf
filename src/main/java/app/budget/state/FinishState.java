/*
 * Stateless state under ErrorOrFinishViewState, exposed as a shared instance and equal to any
 * instance of its class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishState extends ErrorOrFinishViewState {

    @NotNull
    public static final FinishState instance = new FinishState();

    @Override
    @NotNull
    public final String toString() {
        return "Finish";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The type test decides equality because there are no fields, and null returns false.
        if (!(o instanceof FinishState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant keeps hashCode in step with equals.
        return 1562831703;
    }

}
