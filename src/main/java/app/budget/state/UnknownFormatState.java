/*
 * Stateless receipt-view state exposed as a shared instance, equal to any other instance of its
 * class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnknownFormatState extends ReceiptViewState {

    @NotNull
    public static final UnknownFormatState instance = new UnknownFormatState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowUnknownFormat";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Type alone settles equality, and null fails the check and gives false.
        if (!(o instanceof UnknownFormatState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances get a fixed hash, matching equals.
        return 2076257498;
    }

}
