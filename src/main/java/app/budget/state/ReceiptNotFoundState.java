/*
 * Stateless receipt-view state published as one shared instance. Any two instances are equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReceiptNotFoundState extends ReceiptViewState {

    @NotNull
    public static final ReceiptNotFoundState instance = new ReceiptNotFoundState();

    @Override
    @NotNull
    public final String toString() {
        return "ReceiptNotFound";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false, and the final class
        // guarantees the exact type.
        if (!(o instanceof ReceiptNotFoundState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every instance gets a fixed hash.
        return 141299773;
    }

}
