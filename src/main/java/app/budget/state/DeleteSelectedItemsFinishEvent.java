/*
 * Stateless DeleteEvent singleton; equals holds for any instance of the type.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteSelectedItemsFinishEvent extends DeleteEvent {
    @NotNull
    public static final DeleteSelectedItemsFinishEvent INSTANCE = new DeleteSelectedItemsFinishEvent();

    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || (obj instanceof DeleteSelectedItemsFinishEvent);
    }

    @Override
    public int hashCode() {
        return -28370295;
    }

    @Override
    @NotNull
    public String toString() {
        // This text is identical to the one DeleteSelectedItemsFinish returns, so the two can only
        // be told apart by type, not by toString.
        return "DeleteSelectedItemsFinish";
    }
}
