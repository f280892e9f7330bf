/*
 * Receipt-view state holding one non-null Bundle. getBundle returns the reference passed in,
 * without copying it.
 */
package app.budget.state;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class ResultBundleState extends ReceiptViewState {

    @NotNull
    private final Bundle bundle;

    public ResultBundleState(@NotNull Bundle bundle) {
        this.bundle = bundle;
    }

    @NotNull
    public final Bundle getBundle() {
        return bundle;
    }
}
