/*
 * Stateless SmsLogViewState singleton; equals accepts any ShowSmsList instance, not only INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowSmsList extends SmsLogViewState {
    @NotNull
    public static final ShowSmsList INSTANCE = new ShowSmsList();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowSmsList);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal instances hashing identically.
        return 1776382953;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowSmsList";
    }
}
