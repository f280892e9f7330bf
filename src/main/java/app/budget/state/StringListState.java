/*
 * List-view state that wraps a list of strings.
 */
package app.budget.state;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class StringListState extends ListViewState {

    @NotNull
    private final List<String> items;

    public StringListState(@NotNull ArrayList<String> items) {
        // The caller's ArrayList is stored, not copied, and getItems hands out that same list, so
        // later changes to it show through this state.
        this.items = items;
    }

    @NotNull
    public final List<String> getItems() {
        return items;
    }

}
