/*
 * Stateless result-view state held in a shared instance. Any two instances are equal and share one
 * hash.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountNotSelectedErrorState extends ResultViewState {

    @NotNull
    public static final AccountNotSelectedErrorState instance = new AccountNotSelectedErrorState();

    @Override
    @NotNull
    public final String toString() {
        // AccountNotSelectedOutcomeState returns the same text, so this string alone does not tell
        // the two states apart; equals does.
        return "ShowAccountNotSelectedError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Passing this type test is enough for equality because the class carries no fields to
        // compare.
        if (!(o instanceof AccountNotSelectedErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 985254732;
    }

}
