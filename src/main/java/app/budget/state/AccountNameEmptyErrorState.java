/*
 * Stateless account-view state, exposed as one shared instance, that compares equal to any other
 * instance of its own class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountNameEmptyErrorState extends AccountViewState {

    @NotNull
    public static final AccountNameEmptyErrorState instance = new AccountNameEmptyErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowAccountNameEmptyError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other types fail this check. The class is final, so whatever passes is an
        // instance of this class and counts as equal.
        if (!(o instanceof AccountNameEmptyErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed value keeps hashCode consistent with equals, since all instances are equal.
        return 1344881672;
    }

}
