/*
 * Stateless SmsLogViewState singleton; equals compares only the class, so every instance equals
 * INSTANCE.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowCategoryDialog extends SmsLogViewState {
    @NotNull
    public static final ShowCategoryDialog INSTANCE = new ShowCategoryDialog();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowCategoryDialog);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal instances hashing identically.
        return 1367943508;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowCategoryDialog";
    }
}
