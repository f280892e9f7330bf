/*
 * Fieldless FormEffect value used via INSTANCE; it shares its toString label with
 * CategoryNotSelectedState but is a separate type, so the two are never equal.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryNotSelectedEffect extends FormEffect {
    @NotNull
    public static final CategoryNotSelectedEffect INSTANCE = new CategoryNotSelectedEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Only objects of another class reach false; every instance of this class is equal.
        if (!(other instanceof CategoryNotSelectedEffect)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowCategoryNotSelectedError";
    }

    @Override
    public final int hashCode() {
        return 857988643;
    }
}
