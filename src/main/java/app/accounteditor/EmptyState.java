/*
 * One shared EditorState instance that carries no data.
 */
package app.accounteditor;

import org.jetbrains.annotations.NotNull;

public final class EmptyState extends EditorState {
    @NotNull
    public static final EmptyState INSTANCE = new EmptyState();
}
