/*
 * Stateless ErrorState singleton whose equals holds for any instance of the type, so extra
 * instances still match INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowCurrencyNotSelectedError extends ErrorState {
    @NotNull
    public static final ShowCurrencyNotSelectedError INSTANCE = new ShowCurrencyNotSelectedError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowCurrencyNotSelectedError);
    }

    @Override
    public int hashCode() {
        // A fixed hash matches the type-only equals for all instances.
        return -388324524;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowCurrencyNotSelectedError";
    }
}
