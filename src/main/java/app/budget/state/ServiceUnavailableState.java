/*
 * Stateless receipt-view state held in one shared instance, equal to any other instance of its
 * class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceUnavailableState extends ReceiptViewState {

    @NotNull
    public static final ServiceUnavailableState instance = new ServiceUnavailableState();

    @Override
    @NotNull
    public final String toString() {
        return "ServiceIsUnavailable";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // With no fields, passing the type test is enough for true, and null fails it.
        if (!(o instanceof ServiceUnavailableState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances share a constant hash.
        return 1361149019;
    }

}
