/*
 * Stateless ErrorState singleton whose equals accepts any instance of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowIncorrectCurrencyRateAlert extends ErrorState {
    @NotNull
    public static final ShowIncorrectCurrencyRateAlert INSTANCE = new ShowIncorrectCurrencyRateAlert();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowIncorrectCurrencyRateAlert);
    }

    @Override
    public int hashCode() {
        return -2021588581;
    }

    @Override
    @NotNull
    public String toString() {
        // Returns the same text as ShowIncorrectCurrencyRateError, an AlertState, so the two
        // states are told apart by type, not by toString.
        return "ShowIncorrectCurrencyRateError";
    }
}
