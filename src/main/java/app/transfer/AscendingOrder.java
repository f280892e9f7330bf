/*
 * Stateless EditorArgument subtype with one shared INSTANCE and no fields.
 */
package app.transfer;

import org.jetbrains.annotations.NotNull;

public final class AscendingOrder extends EditorArgument {
    @NotNull
    public static final AscendingOrder INSTANCE = new AscendingOrder();
}
