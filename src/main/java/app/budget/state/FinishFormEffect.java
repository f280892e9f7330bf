/*
 * Fieldless FormEffect value used via INSTANCE; it prints "Finish" like BudgetFinishState but sits
 * under a different base class, so equals tells them apart.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishFormEffect extends FormEffect {
    @NotNull
    public static final FinishFormEffect INSTANCE = new FinishFormEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FinishFormEffect)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "Finish";
    }

    @Override
    public final int hashCode() {
        // Constant hash, consistent with class-only equality.
        return 668487649;
    }
}
