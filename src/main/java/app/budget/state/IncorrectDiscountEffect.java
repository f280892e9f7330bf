/*
 * Fieldless FormEffect value used via INSTANCE; equality, hash and label depend only on the class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncorrectDiscountEffect extends FormEffect {
    @NotNull
    public static final IncorrectDiscountEffect INSTANCE = new IncorrectDiscountEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Returns false only for objects of a different class.
        if (!(other instanceof IncorrectDiscountEffect)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowIncorrectDiscountError";
    }

    @Override
    public final int hashCode() {
        // Constant hash agrees with that class-only equality.
        return 1551705421;
    }
}
