/*
 * Stateless receipt-view state in one shared instance, equal to any other instance of the class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FailureState extends ReceiptViewState {

    @NotNull
    public static final FailureState instance = new FailureState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowFailure";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other types end here with false. Nothing else can make equals fail.
        if (!(o instanceof FailureState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash agrees with class-only equality.
        return 1883069507;
    }

}
