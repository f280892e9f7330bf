/*
 * Stateless result-view state exposed as one shared instance, equal to every other instance of its
 * class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CurrencyErrorState extends ResultViewState {

    @NotNull
    public static final CurrencyErrorState instance = new CurrencyErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowCurrencyError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other types return false. The class is final, so a passing object has no extra
        // fields and counts as equal.
        if (!(o instanceof CurrencyErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash agrees with the class-only equals.
        return -1015060068;
    }

}
