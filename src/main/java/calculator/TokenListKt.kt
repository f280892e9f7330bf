/*
 * Token-list helpers: find the last arithmetic operator, test for one of the four operators, and
 * drop the last token safely when empty.
 */
package calculator

import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues as CalculatorKeyCode

fun ArrayList<CalculatorKeyCode>.lastIndexOfOperator(): Int {
    return try {
        // Gives -1 when there is no operator, including on an empty list.
        this.lastIndexOf(this.last { it.isOperator() })
    } catch (e: NoSuchElementException) {
        -1
    }
}

fun CalculatorKeyCode.isOperator(): Boolean {
    return this == CalculatorKeyCode.PLUS || this == CalculatorKeyCode.MINUS || this == CalculatorKeyCode.MULTIPLY || this == CalculatorKeyCode.DIVIDE
}

fun ArrayList<CalculatorKeyCode>.removeLastToken() {
    if (this.size > 0) {
        this.removeAt(this.lastIndex)
    }
}
