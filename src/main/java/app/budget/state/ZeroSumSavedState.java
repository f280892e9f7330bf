/*
 * Stateless receipt-view state held in a shared instance. Instances compare equal by class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZeroSumSavedState extends ReceiptViewState {

    @NotNull
    public static final ZeroSumSavedState instance = new ZeroSumSavedState();

    @Override
    @NotNull
    public final String toString() {
        return "ZeroSumReceiptSavedSuccessfully";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // In a field-free final class, a matching type is the full equality test, and null returns
        // false.
        if (!(o instanceof ZeroSumSavedState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with equals.
        return -16704113;
    }

}
