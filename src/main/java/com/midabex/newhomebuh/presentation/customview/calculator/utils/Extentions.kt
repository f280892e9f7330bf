/*
 * Helpers for a calculator's token list. Two checks classify single values. The index lookups
 * return -1 when nothing matches. The mutating helpers trim the list from its end, or from an
 * EVALUATE marker onward.
 */
package com.midabex.newhomebuh.presentation.customview.calculator.utils

import java.util.NoSuchElementException

fun CalculatorLogic.CalculatorValues.isOperator() =
    this == CalculatorLogic.CalculatorValues.PLUS ||
            this == CalculatorLogic.CalculatorValues.MINUS ||
            this == CalculatorLogic.CalculatorValues.MULTIPLY ||
            this == CalculatorLogic.CalculatorValues.DIVIDE

fun CalculatorLogic.CalculatorValues.isSeparator() =
    this == CalculatorLogic.CalculatorValues.SEPARATOR

fun List<CalculatorLogic.CalculatorValues>.indexOfLastOperator(): Int {
    return try {
        // last throws NoSuchElementException when no value is an operator, and that yields -1;
        // otherwise lastIndexOf finds the final position of the returned enum value.
        lastIndexOf(last { it.isOperator() })
    } catch (error: NoSuchElementException) {
        -1
    }
}

fun List<CalculatorLogic.CalculatorValues>.indexOfLastSeparator() =
    lastIndexOf(CalculatorLogic.CalculatorValues.SEPARATOR)


fun List<CalculatorLogic.CalculatorValues>.indexOfFirstOperator(): Int {
    return try {
        indexOfFirst { it.isOperator() }
    } catch (error: NoSuchElementException) {
        -1
    }
}

fun MutableList<CalculatorLogic.CalculatorValues>.removeLastSymbol() {
    if (size > 0)
        removeAt(lastIndex)
}

fun MutableList<CalculatorLogic.CalculatorValues>.removeEvaluationResult() {
    // Everything from the first EVALUATE to the end is removed.
    val indexOfEvidation = indexOf(CalculatorLogic.CalculatorValues.EVALUATE)

    if (indexOfEvidation == -1) return

    // For example, with [a, PLUS, b, EVALUATE, c], the index is 3 and the count is 5 - 3 = 2.
    // Removing at index 3 twice leaves [a, PLUS, b].
    val count = size - indexOfEvidation

    repeat(count) {
        removeAt(indexOfEvidation)
    }
}
