/*
 * Stateless ErrorOrFinishViewState variant exposed as a shared instance. Any two instances are
 * equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameCurrencyEmptyErrorState extends ErrorOrFinishViewState {

    @NotNull
    public static final NameCurrencyEmptyErrorState instance = new NameCurrencyEmptyErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowNameCurrencyIsEmptyError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // In a final class with no fields, the type test is the whole of equality, and null yields
        // false.
        if (!(o instanceof NameCurrencyEmptyErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is constant, so a separately constructed instance still matches the shared one
        // in hash collections.
        return 833657666;
    }

}
