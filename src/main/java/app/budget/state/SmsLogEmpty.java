/*
 * Stateless SmsLogViewState singleton whose equals holds for any SmsLogEmpty instance.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmsLogEmpty extends SmsLogViewState {
    @NotNull
    public static final SmsLogEmpty INSTANCE = new SmsLogEmpty();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof SmsLogEmpty);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with the type-only equals.
        return -905435919;
    }

    @Override
    @NotNull
    public String toString() {
        return "SmsLogEmpty";
    }
}
