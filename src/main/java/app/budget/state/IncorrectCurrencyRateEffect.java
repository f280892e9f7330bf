/*
 * Fieldless FormEffect value used via INSTANCE; its toString matches IncorrectCurrencyRateState's,
 * but their different classes keep them unequal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectCurrencyRateEffect extends FormEffect {
    @NotNull
    public static final IncorrectCurrencyRateEffect INSTANCE = new IncorrectCurrencyRateEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // All instances of this class are equal; only other types fail.
        if (!(other instanceof IncorrectCurrencyRateEffect)) {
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
        // Fixed hash fits that equality.
        return -661751555;
    }
}
