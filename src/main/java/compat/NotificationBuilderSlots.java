package compat;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

/**
 * Four untyped slots with no accessors; readers must cast each value back themselves.
 */
public final class NotificationBuilderSlots implements NotificationBuilderWithBuilderAccessor {

    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
}
