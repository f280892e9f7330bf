/*
 * ScreenAction carrying an Android Bundle; the reference is kept as given, not copied, so later
 * changes to that Bundle show through getBundle.
 */
package app.budget.state;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class BundleAction extends ScreenAction {
    @NotNull
    private final Bundle bundle;

    public BundleAction(@NotNull Bundle bundle) {
        this.bundle = bundle;
    }

    @NotNull
    public final Bundle getBundle() {
        return bundle;
    }
}
