/*
 * Stateless ErrorState singleton; equals accepts any instance of the type, so all instances are
 * interchangeable with INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowAccountNotSelectedError extends ErrorState {
    @NotNull
    public static final ShowAccountNotSelectedError INSTANCE = new ShowAccountNotSelectedError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowAccountNotSelectedError);
    }

    @Override
    public int hashCode() {
        // A fixed hash stays consistent with equals for every instance.
        return 1904899646;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowAccountNotSelectedError";
    }
}
