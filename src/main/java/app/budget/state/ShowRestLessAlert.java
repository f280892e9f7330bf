/*
 * Stateless AlertState singleton whose equals is true for any ShowRestLessAlert instance.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowRestLessAlert extends AlertState {
    @NotNull
    public static final ShowRestLessAlert INSTANCE = new ShowRestLessAlert();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof ShowRestLessAlert);
    }

    @Override
    public int hashCode() {
        // A fixed hash agrees with equals, which checks only the class.
        return 211116479;
    }

    @Override
    @NotNull
    public String toString() {
        return "ShowRestLessAlert";
    }
}
