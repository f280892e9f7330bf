/*
 * Holds one static SingletonBase subclass instance, created at class initialization and reachable
 * as SharedInstanceHolder.instance.
 */
package app.callbacks;

import app.textformat.SingletonBase;

import org.jetbrains.annotations.NotNull;

public final class SharedInstanceHolder extends SingletonBase {
    @NotNull
    public static final SharedInstanceHolder instance = new SharedInstanceHolder();
}
