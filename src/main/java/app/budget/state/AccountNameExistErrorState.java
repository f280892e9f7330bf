/*
 * Stateless account-view state offered as a shared instance. Equality depends only on class, never
 * on identity.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountNameExistErrorState extends AccountViewState {

    @NotNull
    public static final AccountNameExistErrorState instance = new AccountNameExistErrorState();

    @Override
    @NotNull
    public final String toString() {
        return "ShowAccountNameExistError";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // instanceof yields false for null, so equals(null) returns false here. Because the class
        // is final, no subclass can slip past this test.
        if (!(o instanceof AccountNameExistErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every instance hashes to this one constant, matching equals, so the state acts as a
        // single key in hash-based collections.
        return -1702668130;
    }

}
