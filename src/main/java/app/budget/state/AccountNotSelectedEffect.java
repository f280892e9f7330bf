/*
 * Stateless FormEffect value used through the shared INSTANCE; having no fields, it is identified
 * by its class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountNotSelectedEffect extends FormEffect {
    @NotNull
    public static final AccountNotSelectedEffect INSTANCE = new AccountNotSelectedEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Even an instance made apart from INSTANCE passes this test and counts as equal.
        if (!(other instanceof AccountNotSelectedEffect)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowAccountNotSelectedError";
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps every equal instance hashing alike.
        return 594872860;
    }
}
