/*
 * Stateless SMS-log view state exposed as a shared instance. Any two instances are equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmsLogLoadingState extends SmsLogViewState {

    @NotNull
    public static final SmsLogLoadingState instance = new SmsLogLoadingState();

    @Override
    @NotNull
    public final String toString() {
        return "SmsLogLoading";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and ShowDataState fail here. A final, field-free class needs nothing beyond the
        // type test.
        if (!(o instanceof SmsLogLoadingState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash stays consistent with equals.
        return -580048928;
    }

}
