package com.midabex.melvevel;

import static com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.*;
import static org.junit.Assert.assertEquals;

import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic;
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: an expression typed on the calculator's keys gives its value for the sum field. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private static String type(CalculatorValues... keys) {
        CalculatorLogic logic = new CalculatorLogic(RuntimeEnvironment.getApplication(), position -> { });
        for (CalculatorValues key : keys) {
            switch (key) {
                case PLUS: case MINUS: case MULTIPLY: case DIVIDE: logic.appendOperator(key); break;
                case SEPARATOR: logic.appendSeparator(); break;
                default: logic.appendNumber(key);
            }
        }
        logic.evaluate();
        return logic.getExpressionResult();
    }

    @Test
    public void evaluatesWithPrecedenceAndDropsATrailingOperator() {
        assertEquals("5.5", type(ONE, SEPARATOR, FIVE, MULTIPLY, FOUR, MINUS, ZERO, SEPARATOR, FIVE));
        assertEquals("5", type(FIVE, PLUS));
    }
}
