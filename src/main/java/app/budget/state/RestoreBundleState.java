/*
 * Receipt-view state that wraps a non-null Bundle, storing the given reference and handing back
 * that same object from getBundle.
 */
package app.budget.state;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class RestoreBundleState extends ReceiptViewState {

    @NotNull
    private final Bundle bundle;

    public RestoreBundleState(@NotNull Bundle bundle) {
        this.bundle = bundle;
    }

    @NotNull
    public final Bundle getBundle() {
        return bundle;
    }
}
