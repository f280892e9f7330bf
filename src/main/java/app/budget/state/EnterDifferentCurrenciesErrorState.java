/*
 * Stateless outcome-view state exposed as a shared instance. All instances are interchangeable
 * under equals and hashCode.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnterDifferentCurrenciesErrorState extends OutcomeViewState {

    @NotNull
    public static final EnterDifferentCurrenciesErrorState instance = new EnterDifferentCurrenciesErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowEnterDifferentCurrenciesError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Any object of this final class is equal, so code can compare with equals instead of
        // relying on reference identity with instance.
        if (!(o instanceof EnterDifferentCurrenciesErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All instances share one fixed hash, matching equals.
        return -1015558075;
    }

}
