/*
 * Stateless AlertState singleton; equals holds for any instance of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowIncorrectCurrencyRateError extends AlertState {
    @NotNull
    public static final ShowIncorrectCurrencyRateError INSTANCE = new ShowIncorrectCurrencyRateError();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowIncorrectCurrencyRateError);
    }

    @Override
    public int hashCode() {
        return 1558028514;
    }

    @Override
    @NotNull
    public String toString() {
        // Its text matches that of ShowIncorrectCurrencyRateAlert, the ErrorState counterpart, so
        // distinguish the two by type rather than by string.
        return "ShowIncorrectCurrencyRateError";
    }
}
