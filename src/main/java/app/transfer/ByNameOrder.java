/*
 * Stateless EditorArgument subtype with one shared INSTANCE and no fields.
 */
package app.transfer;

import org.jetbrains.annotations.NotNull;

public final class ByNameOrder extends EditorArgument {
    @NotNull
    public static final ByNameOrder INSTANCE = new ByNameOrder();
}
