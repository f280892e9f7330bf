/*
 * Stateless receipt-view state published as a shared instance. Instances compare by class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyFieldErrorState extends ReceiptViewState {

    @NotNull
    public static final EmptyFieldErrorState instance = new EmptyFieldErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowEmptyFieldError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // A failed type test, including for null, is the only way equals returns false.
        if (!(o instanceof EmptyFieldErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every instance returns this constant, which keeps the equals and hashCode contract.
        return -329640940;
    }
}
