/*
 * Maps each calculator button to the CalculatorValues symbol it enters: the ten digits, the
 * operators, the separator, percent and evaluate. CLEAR and DELETE carry null, so callers of
 * getKey must handle a missing symbol.
 */
package app.calculator.ui;

import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues;

import org.jetbrains.annotations.Nullable;

/**
 * Calculator buttons; each digit and operator maps to a CalculatorValues symbol.
 */
public enum CalculatorKey {
    ZERO(CalculatorValues.ZERO),
    ONE(CalculatorValues.ONE),
    TWO(CalculatorValues.TWO),
    THREE(CalculatorValues.THREE),
    FOUR(CalculatorValues.FOUR),
    FIVE(CalculatorValues.FIVE),
    SIX(CalculatorValues.SIX),
    SEVEN(CalculatorValues.SEVEN),
    EIGHT(CalculatorValues.EIGHT),
    NINE(CalculatorValues.NINE),
    PLUS(CalculatorValues.PLUS),
    MINUS(CalculatorValues.MINUS),
    MULTIPLY(CalculatorValues.MULTIPLY),
    DIVIDE(CalculatorValues.DIVIDE),
    DOT(CalculatorValues.SEPARATOR),
    PERCENT(CalculatorValues.PERCENT),
    EVALUATE(CalculatorValues.EVALUATE),
    CLEAR(null),
    DELETE(null);

    static {
        kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    /**
     * Null only for CLEAR and DELETE; every other constant passes a non-null symbol.
     */
    @Nullable
    private final CalculatorValues key;

    CalculatorKey(CalculatorValues calculatorKeyCode) {
        this.key = calculatorKeyCode;
    }

    @Nullable
    public final CalculatorValues getKey() {
        return this.key;
    }
}
