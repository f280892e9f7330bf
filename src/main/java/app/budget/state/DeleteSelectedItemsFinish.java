/*
 * Stateless singleton that sits under PeriodState, not DeleteEvent; any two instances compare
 * equal by type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteSelectedItemsFinish extends PeriodState {
    @NotNull
    public static final DeleteSelectedItemsFinish INSTANCE = new DeleteSelectedItemsFinish();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof DeleteSelectedItemsFinish);
    }

    @Override
    public int hashCode() {
        // A constant hash matches equals, which ignores everything but the class.
        return 643115696;
    }

    @Override
    @NotNull
    public String toString() {
        return "DeleteSelectedItemsFinish";
    }
}
