/*
 * Stateless receipt-view state kept as one shared instance. Equality depends on class alone.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StartReadState extends ReceiptViewState {

    @NotNull
    public static final StartReadState instance = new StartReadState();

    @Override
    @NotNull
    public final String toString() {
        return "StartRead";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Null and other types return false, and every instance of this final class returns true.
        if (!(o instanceof StartReadState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash agrees with equals.
        return 340364046;
    }

}
