/*
 * Stateless receipt-view state held as a shared instance. Instances are equal by class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReceiptLoadingState extends ReceiptViewState {

    @NotNull
    public static final ReceiptLoadingState instance = new ReceiptLoadingState();

    @Override
    @NotNull
    public final String toString() {
        // This is the same text as ListLoadingState, so toString does not identify which loading
        // state is shown.
        return "ShowLoading";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReceiptLoadingState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash agrees with equals.
        return -988673035;
    }
}
