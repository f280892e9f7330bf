/*
 * Stateless receipt-view state exposed as one shared instance, equal to any other instance of its
 * class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReceiptDeprecationState extends ReceiptViewState {

    @NotNull
    public static final ReceiptDeprecationState instance = new ReceiptDeprecationState();

    @Override
    @NotNull
    public final String toString() {
        return "ReceiptDeprecation";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other types fail here. With no fields, a matching class alone yields true.
        if (!(o instanceof ReceiptDeprecationState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances share this fixed hash, matching equals.
        return 350641894;
    }

}
