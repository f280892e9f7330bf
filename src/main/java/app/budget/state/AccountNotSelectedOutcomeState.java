/*
 * Stateless outcome-view state provided as a shared instance, equal to any object of exactly this
 * class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountNotSelectedOutcomeState extends OutcomeViewState {

    @NotNull
    public static final AccountNotSelectedOutcomeState instance = new AccountNotSelectedOutcomeState();

    @Override
    @NotNull
    public final String toString() {
        // This is the same text as AccountNotSelectedErrorState, yet equals keeps the two distinct
        // because each checks its own class.
        return "ShowAccountNotSelectedError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountNotSelectedOutcomeState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is constant, so a second instance made through the implicit public constructor
        // still hashes like the shared one.
        return 509666836;
    }

}
