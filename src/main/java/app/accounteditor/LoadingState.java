/*
 * One shared EditorState instance with no fields of its own.
 */
package app.accounteditor;

import org.jetbrains.annotations.NotNull;

public final class LoadingState extends EditorState {
    @NotNull
    public static final LoadingState INSTANCE = new LoadingState();
}
