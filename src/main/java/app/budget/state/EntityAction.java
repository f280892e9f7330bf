package app.budget.state;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the given entity reference as is. It is declared non-null.
 */
public final class EntityAction extends ScreenAction {
    @NotNull
    private final adapter.AdapterState entity;

    public EntityAction(@NotNull adapter.AdapterState entity) {
        this.entity = entity;
    }

    @NotNull
    public final adapter.AdapterState getEntity() {
        return entity;
    }
}
