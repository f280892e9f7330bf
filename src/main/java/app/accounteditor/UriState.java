/*
 * Editor state that wraps one Uri, which may be null and is read back through getUri.
 */
package app.accounteditor;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class UriState extends EditorState {

    @Nullable
    private final Uri uri;

    public UriState(@Nullable Uri uri) {
        this.uri = uri;
    }

    @Nullable
    public final Uri getUri() {
        return this.uri;
    }
}
