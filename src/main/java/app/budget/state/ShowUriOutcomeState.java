/*
 * Outcome-view state carrying an optional Uri. Null is accepted, so callers of getUri must handle
 * a null result.
 */
package app.budget.state;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class ShowUriOutcomeState extends OutcomeViewState {

    @Nullable
    private final Uri uri;

    public ShowUriOutcomeState(@Nullable Uri uri) {
        this.uri = uri;
    }

    @Nullable
    public final Uri getUri() {
        return uri;
    }

}
