/*
 * Stateless ErrorState singleton; equals holds for any instance of the type, so all instances are
 * interchangeable with INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowNameCreditorNotSelectedError extends ErrorState {
    @NotNull
    public static final ShowNameCreditorNotSelectedError INSTANCE = new ShowNameCreditorNotSelectedError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowNameCreditorNotSelectedError);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the type-only equals.
        return 956751114;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowNameCreditorNotSelectedError";
    }
}
