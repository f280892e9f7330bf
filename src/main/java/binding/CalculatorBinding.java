/*
 * Holds the twenty views of the calculator keypad: nineteen CalculatorButtons and the EditText
 * display. Unlike the other bindings, it does not implement ViewBinding and keeps no root view, so
 * it is only a holder for references the caller has already found.
 */
package binding;

import android.widget.EditText;

import androidx.annotation.NonNull;

import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorButton;

/**
 * Views of the calculator keypad (layout view_calculator): the keys and the display. CalculatorView
 * looks each one up and passes them in this order.
 */
public final class CalculatorBinding {
    @NonNull public final CalculatorButton plus;
    @NonNull public final CalculatorButton clear;
    @NonNull public final CalculatorButton delete;
    @NonNull public final CalculatorButton zero;
    @NonNull public final CalculatorButton one;
    @NonNull public final CalculatorButton two;
    @NonNull public final CalculatorButton three;
    @NonNull public final CalculatorButton four;
    @NonNull public final CalculatorButton five;
    @NonNull public final CalculatorButton six;
    @NonNull public final CalculatorButton seven;
    @NonNull public final CalculatorButton eight;
    @NonNull public final CalculatorButton nine;
    @NonNull public final CalculatorButton divide;
    @NonNull public final CalculatorButton decimal;
    @NonNull public final CalculatorButton evaluate;
    /**
     * The only field that is not a CalculatorButton, placed between evaluate and multiply in both
     * the fields and the constructor.
     */
    @NonNull public final EditText display;
    @NonNull public final CalculatorButton multiply;
    @NonNull public final CalculatorButton percent;
    @NonNull public final CalculatorButton minus;

    /**
     * Parameters follow no grouping. The digits run from zero to nine, but the operators are
     * scattered and display sits in the seventeenth place. Because nineteen of the twenty
     * parameters share the CalculatorButton type, passing two keys in swapped order still
     * compiles, and each field then points at the wrong key, so callers must keep exactly this
     * order.
     */
    public CalculatorBinding(@NonNull CalculatorButton plus, @NonNull CalculatorButton clear,
                             @NonNull CalculatorButton delete, @NonNull CalculatorButton zero,
                             @NonNull CalculatorButton one, @NonNull CalculatorButton two,
                             @NonNull CalculatorButton three, @NonNull CalculatorButton four,
                             @NonNull CalculatorButton five, @NonNull CalculatorButton six,
                             @NonNull CalculatorButton seven, @NonNull CalculatorButton eight,
                             @NonNull CalculatorButton nine, @NonNull CalculatorButton divide,
                             @NonNull CalculatorButton decimal, @NonNull CalculatorButton evaluate,
                             @NonNull EditText display, @NonNull CalculatorButton multiply,
                             @NonNull CalculatorButton percent, @NonNull CalculatorButton minus) {
        this.plus = plus;
        this.clear = clear;
        this.delete = delete;
        this.zero = zero;
        this.one = one;
        this.two = two;
        this.three = three;
        this.four = four;
        this.five = five;
        this.six = six;
        this.seven = seven;
        this.eight = eight;
        this.nine = nine;
        this.divide = divide;
        this.decimal = decimal;
        this.evaluate = evaluate;
        this.display = display;
        this.multiply = multiply;
        this.percent = percent;
        this.minus = minus;
    }
}
