/*
 * Stateless LoadingState singleton; equals compares only the class, so every instance matches
 * INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowLoading extends LoadingState {
    @NotNull
    public static final ShowLoading INSTANCE = new ShowLoading();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowLoading);
    }

    @Override
    public int hashCode() {
        // A fixed hash fits equals ignoring which instance is compared.
        return 1166711660;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowLoading";
    }
}
