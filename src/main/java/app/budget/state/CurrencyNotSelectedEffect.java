/*
 * Fieldless FormEffect value used via INSTANCE, identified only by its class.
 */
package app.budget.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CurrencyNotSelectedEffect extends FormEffect {
    @NotNull
    public static final CurrencyNotSelectedEffect INSTANCE = new CurrencyNotSelectedEffect();

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Any other type, including other FormEffect subclasses, fails here; all instances of this
        // class succeed.
        if (!(other instanceof CurrencyNotSelectedEffect)) {
            return false;
        }
        return true;
    }

    @NotNull
    @Override
    public final String toString() {
        return "ShowCurrencyNotSelectedError";
    }

    @Override
    public final int hashCode() {
        // Fixed hash, consistent with that equality.
        return 1950518070;
    }
}
