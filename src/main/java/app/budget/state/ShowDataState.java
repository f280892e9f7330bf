/*
 * SMS-log view state carrying one non-null LoadState, stored at construction and returned by
 * getValue as the same reference.
 */
package app.budget.state;

import loading.state.LoadState;

import org.jetbrains.annotations.NotNull;

public final class ShowDataState extends SmsLogViewState {

    @NotNull
    private final LoadState value;

    public ShowDataState(@NotNull LoadState value) {
        this.value = value;
    }

    @NotNull
    public final LoadState getValue() {
        return value;
    }
}
