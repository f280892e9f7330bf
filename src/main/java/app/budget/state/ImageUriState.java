/*
 * Immutable CurrencyRateState carrying an optional Uri; null is accepted and returned unchanged by
 * getUri.
 */
package app.budget.state;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class ImageUriState extends CurrencyRateState {
    @Nullable
    private final Uri uri;

    public ImageUriState(@Nullable Uri imagePath) {
        this.uri = imagePath;
    }

    @Nullable
    public final Uri getUri() {
        return uri;
    }
}
