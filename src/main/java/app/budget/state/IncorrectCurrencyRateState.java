/*
 * Fieldless CurrencyRateState value used via INSTANCE, sharing its label with
 * IncorrectCurrencyRateEffect while staying a separate, unequal type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectCurrencyRateState extends CurrencyRateState {
    @NotNull
    public static final IncorrectCurrencyRateState INSTANCE = new IncorrectCurrencyRateState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Class is the only thing compared, so instances built apart from INSTANCE are still
        // equal.
        if (!(other instanceof IncorrectCurrencyRateState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowIncorrectCurrencyRateError";
    }

    @Override
    public final int hashCode() {
        return -320423678;
    }
}
