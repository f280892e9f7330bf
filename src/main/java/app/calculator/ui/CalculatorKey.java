package app.calculator.ui;

import app.textformat.EnumEntries2;

import org.jetbrains.annotations.Nullable;

/**
 * Calculator buttons; each digit and operator maps to a CalculatorKeyCode.
 */
public enum CalculatorKey {
    ZERO(calculator.CalculatorKeyCode.ZERO),
    ONE(calculator.CalculatorKeyCode.ONE),
    TWO(calculator.CalculatorKeyCode.TWO),
    THREE(calculator.CalculatorKeyCode.THREE),
    FOUR(calculator.CalculatorKeyCode.FOUR),
    FIVE(calculator.CalculatorKeyCode.FIVE),
    SIX(calculator.CalculatorKeyCode.SIX),
    SEVEN(calculator.CalculatorKeyCode.SEVEN),
    EIGHT(calculator.CalculatorKeyCode.EIGHT),
    NINE(calculator.CalculatorKeyCode.NINE),
    PLUS(calculator.CalculatorKeyCode.PLUS),
    MINUS(calculator.CalculatorKeyCode.MINUS),
    MULTIPLY(calculator.CalculatorKeyCode.MULTIPLY),
    DIVIDE(calculator.CalculatorKeyCode.DIVIDE),
    /**
     * DOT is the decimal separator key and maps to SEPARATOR.
     */
    DOT(calculator.CalculatorKeyCode.SEPARATOR),
    PERCENT(calculator.CalculatorKeyCode.PERCENT),
    EVALUATE(calculator.CalculatorKeyCode.EVALUATE),
    /**
     * CLEAR and DELETE carry null, so the result of getKey must be null-checked.
     */
    CLEAR(null),
    DELETE(null);

    static {
        EnumEntries2.entriesOf(values());
    }

    @Nullable
    private final calculator.CalculatorKeyCode key;

    CalculatorKey(calculator.CalculatorKeyCode calculatorKeyCode) {
        this.key = calculatorKeyCode;
    }

    @Nullable
    public final calculator.CalculatorKeyCode getKey() {
        return this.key;
    }
}
