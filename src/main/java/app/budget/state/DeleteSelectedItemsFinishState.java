/*
 * Fieldless DeleteState value used via INSTANCE; it is a distinct type from
 * DeleteSelectedItemsState, so the two never compare equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteSelectedItemsFinishState extends DeleteState {
    @NotNull
    public static final DeleteSelectedItemsFinishState INSTANCE = new DeleteSelectedItemsFinishState();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The class test is the only check, since there are no fields; every instance of this
        // class is equal.
        if (!(other instanceof DeleteSelectedItemsFinishState)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "DeleteSelectedItemsFinish";
    }

    @Override
    public final int hashCode() {
        return 2029871140;
    }
}
