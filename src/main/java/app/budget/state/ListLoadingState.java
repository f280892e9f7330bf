/*
 * Stateless list-view state in one shared instance, equal to any other instance of its class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListLoadingState extends ListViewState {

    @NotNull
    public static final ListLoadingState instance = new ListLoadingState();

    @Override
    @NotNull
    public final String toString() {
        // ReceiptLoadingState prints the same text, but the classes differ, so equals tells them
        // apart.
        return "ShowLoading";
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListLoadingState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash matches equals.
        return -2125530531;
    }

}
