/*
 * Stateless receipt-view state offered as a shared instance, equal to every instance of its class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReceiptNotValidatedState extends ReceiptViewState {

    @NotNull
    public static final ReceiptNotValidatedState instance = new ReceiptNotValidatedState();

    @Override
    @NotNull
    public final String toString() {
        return "ReceiptNotValidated";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Type alone decides the result, since the class has no fields.
        if (!(o instanceof ReceiptNotValidatedState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is constant, so all instances collapse to one key in hash-based collections.
        return -2000442039;
    }
}
