/*
 * Stateless receipt-view state kept as a shared instance. Equality depends only on class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PremiumDialogState extends ReceiptViewState {

    @NotNull
    public static final PremiumDialogState instance = new PremiumDialogState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowPremiumDialog";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other receipt states return false, and any instance of this final class returns
        // true.
        if (!(o instanceof PremiumDialogState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with equals.
        return -28715400;
    }

}
