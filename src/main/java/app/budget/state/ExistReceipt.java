/*
 * Stateless ReceiptViewState singleton; equals is true for any ExistReceipt instance, not just
 * INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExistReceipt extends ReceiptViewState {
    @NotNull
    public static final ExistReceipt INSTANCE = new ExistReceipt();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ExistReceipt);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the type-only equals.
        return -120134261;
    }

    @Override
    @NotNull
    public String toString() {
        return "ExistReceipt";
    }
}
