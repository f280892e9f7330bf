/*
 * Immutable bundle describing one attachment: an int width and height, an optional start and end
 * time, a name, a scale factor and a Uri. Every field is set once in the constructor and only read
 * back through getters, with no checks on the values given.
 */
package app.budget.state;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttachmentInfo {
    /**
     * Boxed Long, so null can stand for an unset value distinct from 0; endTime works the same
     * way.
     */
    @Nullable
    private final Long startTime;
    @Nullable
    private final Long endTime;
    @NotNull
    private final String name;
    private final double scale;
    @NotNull
    private final Uri uri;
    private final int height;
    private final int width;

    /**
     * Parameter order is width, height, startTime, endTime, name, scale, uri; width and height are
     * both int, so swapping them compiles without complaint.
     */
    public AttachmentInfo(int width,
                          int height,
                          @Nullable Long startTime,
                          @Nullable Long endTime,
                          @NotNull String name,
                          double scale,
                          @NotNull Uri uri) {
        this.width = width;
        this.height = height;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.scale = scale;
        this.uri = uri;
    }

    @Nullable
    public final Long getStartTime() {
        return startTime;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final int getHeight() {
        return height;
    }

    @Nullable
    public final Long getEndTime() {
        return endTime;
    }

    public final double getScale() {
        return scale;
    }

    @NotNull
    public final Uri getUri() {
        return uri;
    }

    public final int getWidth() {
        return width;
    }
}
