/*
 * EditorArgument that carries a single Uri, which may be null; getUri returns it unchanged.
 */
package app.transfer;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class UriArgument extends EditorArgument {
    @Nullable
    private final Uri uri;

    public UriArgument(@Nullable Uri uri) {
        this.uri = uri;
    }

    @Nullable
    public final Uri getUri() {
        return uri;
    }
}
