/*
 * ErrorOrFinishViewState variant holding a Uri that may be null. getUri returns exactly what the
 * constructor received.
 */
package app.budget.state;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class ShowUriState extends ErrorOrFinishViewState {

    @Nullable
    private final Uri uri;

    public ShowUriState(@Nullable Uri uri) {
        this.uri = uri;
    }

    @Nullable
    public final Uri getUri() {
        return uri;
    }
}
