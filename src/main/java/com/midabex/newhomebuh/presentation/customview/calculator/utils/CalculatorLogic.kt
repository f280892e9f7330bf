/*
 * Holds a calculator expression as a list of CalculatorValues and evaluates it with the arity
 * expression library. Every editing method changes the shared symbols list and then calls
 * delegate.updateExpression, sometimes with a cursor position, so the view can read getExpression
 * again. Because each symbol is one character, indexes into the list match character indexes in
 * getExpression, and the start, end and position arguments of the cursor overloads use that.
 * evaluate rewrites percent signs into divisions by 100, then appends EVALUATE and the result's
 * symbols, so the list reads "expression=result". Most editors check for EVALUATE first and call
 * removeEvaluationResult before editing.
 */
package com.midabex.newhomebuh.presentation.customview.calculator.utils

import android.content.Context
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.DIVIDE
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.MINUS
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.MULTIPLY
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.PERCENT
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.PLUS
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.javia.arity.Symbols
import org.javia.arity.SyntaxException
import org.javia.arity.Util

/**
 * The context is used only once, at construction, to read the error text.
 */
class CalculatorLogic(context: Context, private val delegate: Delegate) {

    companion object {
        /**
         * INFINITY and NAN are compared with, or replaced in, the text that Util.doubleToString
         * produces in calculate.
         */
        private const val INFINITY = "Infinity"
        private const val NAN = "NaN"
        /**
         * An initial value equal to this string is loaded as a single ZERO rather than as its
         * separate characters.
         */
        private const val DEFAULT_VALUE = "0,00"
        private const val ROUND_DIGITS = 1
    }

    /**
     * The only store of the expression; every public method reads or rewrites it, and
     * getExpression is built from it in order.
     */
    private val symbols = ArrayList<CalculatorValues>()
    /**
     * One arity Symbols instance is reused for every evaluation.
     */
    private val evalSymbols = Symbols()
    /**
     * Used as the result when evaluation throws or yields NaN; appendValue keeps only those of its
     * characters that match a CalculatorValues symbol.
     */
    private var errorString = context.resources.getString(R.string.error_text)


    /**
     * This is the locale's decimal separator and is not used in this class; internally the
     * separator is always '.', and ',' is mapped to it on input.
     */
    val defaultSeparator: Char =
        DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator;

    enum class CalculatorValues(val symbol: Char) {
        ZERO('0'),
        ONE('1'),
        TWO('2'),
        THREE('3'),
        FOUR('4'),
        FIVE('5'),
        SIX('6'),
        SEVEN('7'),
        EIGHT('8'),
        NINE('9'),
        PLUS('+'),
        MINUS('−'),
        MULTIPLY('×'),
        DIVIDE('÷'),
        SEPARATOR('.'),
        PERCENT('%'),
        EVALUATE('='),
        INFINITY('∞')
    }

    /**
     * The default of -1 means the caller gives no cursor position; a position passed elsewhere is
     * a symbol index, which is also the character index in getExpression.
     */
    interface Delegate {
        fun updateExpression( position : Int = -1)
    }

    /**
     * A blank expression returns an empty string without evaluating; a SyntaxException from eval
     * propagates to evaluate, which turns it into errorString.
     */
    @Throws(SyntaxException::class)
    private fun calculate(expression: String): String {
        if (expression.isBlank()) {
            return ""
        }
        // Percent handling takes two passes: replacePercent wraps each operand in "(x÷100)", then
        // onSubtractingPercentageFromNumber turns "a−(" or "a+(" into "a×(1−" or "a×(1+".
        val expressionWithPercentOperatorReplaced =
            when (expression.contains(CalculatorValues.PERCENT.symbol)) {
                true -> {
                    onSubtractingPercentageFromNumber(replacePercent(expression))
                }
                else -> expression
            }

        // Evaluate and format the result with up to 15 digits
        val evaluated = Util.doubleToString(evalSymbols.eval(expressionWithPercentOperatorReplaced), 15).let {
            // Exponent output is expanded, e.g. "1.5E20" becomes "150000000000000000000", so that
            // each character maps to a symbol in appendValue.
            if (it.contains('E', ignoreCase = true)) BigDecimal(it).toPlainString() else it
        }
        // A NaN result, such as from 0÷0, is shown as the error text rather than as digits.
        if (evaluated == NAN) {
            return errorString
        }
        // ASCII '-' becomes MINUS and "Infinity" becomes '∞', so that appendValue can map every
        // character of the result back to an enum value.
        return evaluated
            .replace('-', CalculatorValues.MINUS.symbol)
            .replace(INFINITY, CalculatorValues.INFINITY.symbol.toString())
    }

    private fun removeEvaluationResult() {
        symbols.removeEvaluationResult()
    }

    /**
     * Characters with no matching enum value are dropped silently; ',' is accepted as the
     * separator through getValueWithSymbol.
     */
    private fun appendValue(value: String) {
        if (value == DEFAULT_VALUE) {
            symbols.add(CalculatorValues.ZERO)
        } else {
            for (element in value) {
                val symbol = getValueWithSymbol(element)
                if (symbol != null) {
                    symbols.add(symbol)
                }
            }
        }
        delegate.updateExpression()
    }

    /**
     * Replaces the whole expression with the given value, which is parsed as in appendValue.
     */
    fun appendInitValue(value: String) {
        symbols.clear()
        appendValue(value)
    }

    /**
     * A lone "0" is cleared first, so pressing 5 gives "5" rather than "05"; a previous result is
     * removed before the digit is added.
     */
    fun appendNumber(type: CalculatorValues) {
        if (getExpression() == CalculatorValues.ZERO.symbol.toString()) {
            symbols.clear()
        }
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        symbols.add(type)
        delegate.updateExpression()
    }

    /**
     * On an empty list only MINUS is accepted, which allows a leading negative sign. A trailing
     * separator is completed with a zero ("3." plus "+" gives "3.0+"), and a trailing operator is
     * replaced rather than doubled.
     */
    fun appendOperator(type: CalculatorValues) {
        if (getLastSymbol() == null && type != CalculatorValues.MINUS) {
            return
        }
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        if (getLastSymbol()?.isSeparator() == true) {
            symbols.add(CalculatorValues.ZERO)
        }
        if (getLastSymbol()?.isOperator() == true) {
            symbols.removeLastSymbol()
        }
        symbols.add(type)
        delegate.updateExpression()
    }

    /**
     * Rejects a second separator right after one, or when indexOfLastSeparator is above
     * indexOfLastOperator. On an empty list, or right after an operator, a ZERO is added first, so
     * "" becomes "0." and "2+" becomes "2+0.".
     */
    fun appendSeparator() {
        if (getLastSymbol()?.isSeparator() == true) {
            return
        }
        if (symbols.indexOfLastSeparator() > symbols.indexOfLastOperator()) {
            return
        }
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        if (getLastSymbol() != null) {
            if (getLastSymbol()!!.isOperator()) {
                symbols.add(CalculatorValues.ZERO)
            }
        } else {
            symbols.add(CalculatorValues.ZERO)
        }
        symbols.add(CalculatorValues.SEPARATOR)
        delegate.updateExpression()
    }

    fun deleteLastSymbol() {
        // The text is captured before removeEvaluationResult runs, so the emptiness check below
        // uses the part after '=', or the whole expression when no '=' is present.
        val expression = extractExpression()
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        if (expression.isNotEmpty()) {
            symbols.removeLastSymbol()
        }
        delegate.updateExpression()
    }

    fun clear() {
        symbols.clear()
        delegate.updateExpression()
    }

    /**
     * Does nothing on an empty list. A trailing separator is padded with ZERO and a trailing
     * operator is dropped before calculating; in those branches the delegate is notified before
     * the change.
     */
    fun evaluate() {
        if (getLastSymbol() == null) {
            return
        }
        if (getLastSymbol()!!.isSeparator()) {
            delegate.updateExpression()
            symbols.add(CalculatorValues.ZERO)
        }
        if (getLastSymbol()!!.isOperator()) {
            delegate.updateExpression()
            symbols.removeLastSymbol()
        }
        // When a result is already present, extractExpression yields only that result, so it is
        // the result that gets evaluated again.
        val result = try {
            calculate(extractExpression())
        } catch (e: SyntaxException) {
            errorString
        }
        // appendEvaluation removes any earlier result before adding EVALUATE, so the list never
        // gets a second '='.
        appendEvaluation()
        appendValue(result)
    }

    /**
     * substringAfter returns the whole string when no '=' is present.
     */
    private fun extractExpression(): String {
        val expression = getExpression()
        return expression.substringAfter("=")
    }

    private fun getLastSymbol(): CalculatorValues? {
        return if (symbols.isEmpty()) {
            null
        } else {
            symbols[symbols.size - 1]
        }
    }

    private fun appendEvaluation() {
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        symbols.add(CalculatorValues.EVALUATE)
    }


    /**
     * ',' is normalised to '.', and characters with no matching enum value, such as parentheses,
     * are skipped, so indexes into the returned list count recognised symbols only.
     */
    private fun getCalculatorValues(expression: String): List<CalculatorValues> {
        val result = mutableListOf<CalculatorValues>()
        expression.replace(
            ",",
            CalculatorValues.SEPARATOR.symbol.toString()
        ).forEach { symbol ->
            val values = CalculatorValues.values().firstOrNull { it.symbol == symbol }
            values?.let {
                result.add(it)
            }
        }

        return result
    }

    fun getExpression(): String {
        var result = ""
        // One character per symbol, so string index i is symbol index i.
        for (value in symbols) {
            result = StringBuilder(result)
                .append(value.symbol)
                .toString()
        }
        return result
    }

    /**
     * Returns null when the expression contains '∞'; otherwise it returns the text after '=', or
     * the whole expression when there is no '='.
     */
    fun getExpressionResult(): String? {
        return when (getExpression().contains(CalculatorValues.INFINITY.symbol)) {
            true -> null
            else -> getExpression().substringAfter("=", getExpression())
        }
    }

    private fun getValueWithSymbol(value: Char): CalculatorValues? {
        return when (value) {
            ',' -> CalculatorValues.SEPARATOR
            else -> CalculatorValues.values()
                .find { it.symbol == value }

        }
    }

    /**
     * Maps the symbolIndex-th recognised symbol to its character index, skipping unrecognised
     * characters. In "1+(2÷100)+3", symbol index 7 (the second '+') is at character 9. A negative
     * or out-of-range index gives -1.
     */
    private fun toCharIndex(text: String, symbolIndex: Int): Int {
        var count = -1
        for ((i, c) in text.withIndex()) {
            if (getValueWithSymbol(c) != null && ++count == symbolIndex) return i
        }
        return -1
    }

    /**
     * When '%' is reached, "(" is inserted after the character that toCharIndex finds for the
     * builder's indexOfLastOperator result, and "÷100)" is appended. For "200−10%", with '−' at
     * index 3, the result is "200−(10÷100)". If the index is negative, toCharIndex gives -1 and
     * "(" goes to the front: "10%" becomes "(10÷100)".
     */
    private fun replacePercent(expression: String): String {
        val expressionWithPercentOperatorReplaced = buildString {
            expression.forEach {
                when (it) {
                    PERCENT.symbol -> {
                        insert(
                            toCharIndex(this.toString(), getCalculatorValues(this.toString()).indexOfLastOperator()) + 1,
                            "("
                        )
                        append("${DIVIDE.symbol}100)")
                    }
                    else -> {
                        append(it)
                    }
                }
            }
        }
        return expressionWithPercentOperatorReplaced
    }

    /**
     * When "(" is reached after a MINUS or PLUS, that operator is replaced in place by '×' and
     * "(1" plus the operator is emitted. For example, "200−(10÷100)" becomes "200×(1−10÷100)",
     * which is 180.
     */
    private fun onSubtractingPercentageFromNumber(expression: String): String {
        val expressionWithPercentOperatorReplaced = buildString {
            expression.forEach {
                when (it) {
                    '(' -> {
                        // This local list shadows the class field and is built from the builder's
                        // text so far.
                        val symbols = getCalculatorValues(this.toString())
                        val lastOperatorIndex = symbols.indexOfLastOperator()
                        // The check is strictly greater than 0, so an operator at symbol index 0,
                        // such as a leading minus, is never rewritten.
                        when (lastOperatorIndex > 0) {
                            true -> {
                                val lastOperator = symbols[lastOperatorIndex]
                                when (lastOperator.symbol) {
                                    MINUS.symbol,
                                    PLUS.symbol -> {
                                        // The symbol index is mapped to its character index in the
                                        // builder.
                                        setCharAt(toCharIndex(this.toString(), lastOperatorIndex), MULTIPLY.symbol)
                                        append(it)
                                        append("1")
                                        append(lastOperator.symbol)
                                    }

                                    else -> {
                                        append(it)
                                    }
                                }
                            }

                            else -> {
                                append(it)
                            }
                        }
                    }

                    else -> {
                        append(it)
                    }
                }
            }
        }
        return expressionWithPercentOperatorReplaced
    }

    /**
     * Replaces the selected range [start, end) with one digit after the usual lone-zero and result
     * cleanup.
     */
    fun appendNumber(type: CalculatorValues, start: Int, end: Int) {
        if (getExpression() == CalculatorValues.ZERO.symbol.toString()) {
            symbols.clear()
        }
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        when {
            symbols.isEmpty() -> {
                symbols.add(type)
            }
            // && binds tighter than ||, so this applies to a one-symbol list or to a selection
            // covering the whole list.
            symbols.size == 1 || symbols.size == end && start == 0 -> {
                symbols.clear()
                symbols.add(type)
            }

            symbols.size == end -> {
                symbols.subList(start, end).clear()
                symbols.add(start, type)
            }

            start == 0 -> {
                // The loop removes the first end symbols and then prepends type. For "12345" with
                // start 0 and end 2, the result is "<type>345".
                for (i in 0 .. end) {
                    if (end - i == 0) {
                        val symb = symbols.toMutableList()
                        symbols.clear()
                        symbols.add(type)
                        symbols.addAll(symb)
                    } else {
                        symbols.removeFirst()
                    }
                }
            }
            else -> {
                // These locals shadow the parameters: the prefix before the selection and the
                // suffix after it are rebuilt around type.
                val start = symbols.subList(0, start).toMutableList()
                val end = symbols.subList(end, symbols.size).toMutableList()
                symbols.clear()
                symbols.addAll(start)
                symbols.add(type)
                symbols.addAll(end)
            }
        }
        delegate.updateExpression()
    }

    /**
     * Replaces [start, end) with a separator. Unlike the keypad version, replacing everything
     * leaves a bare "." with no leading zero, and any evaluation result is not removed first.
     */
    fun appendSeparator(start: Int, end: Int) {
        when {
            start == 0 && end >= symbols.size -> {
                symbols.clear()
                symbols.add(CalculatorValues.SEPARATOR)
                delegate.updateExpression()
                return
            }
            else -> {
                symbols.subList(start, end).clear()
                when {
                    // This branch and the final else do the same thing; the cursor is placed just
                    // after the inserted separator.
                    start <= 1 -> {
                        symbols.add(start, CalculatorValues.SEPARATOR)
                        delegate.updateExpression(start + 1)
                    }
                    start >= symbols.size -> {
                        symbols.add(CalculatorValues.SEPARATOR)
                        delegate.updateExpression()
                    }
                    else -> {
                        symbols.add(start, CalculatorValues.SEPARATOR)
                        delegate.updateExpression(start + 1)
                    }
                }
            }
        }
    }

    /**
     * Replaces [start, end) with an operator, with no check on neighbouring operators or an empty
     * expression, unlike appendOperator(type).
     */
    fun appendOperator(type: CalculatorValues, start: Int, end: Int) {
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        when {
            start == 0 && end >= symbols.size -> {
                symbols.clear()
                symbols.add(type)
                delegate.updateExpression()
                return
            }
            else -> {
                symbols.subList(start, end).clear()
                when {
                    start <= 1 -> {
                        symbols.add(start, type)
                        delegate.updateExpression(start + 1)
                    }
                    start >= symbols.size -> {
                        symbols.add(type)
                        delegate.updateExpression()
                    }
                    else -> {
                        symbols.add(start, type)
                        delegate.updateExpression(start + 1)
                    }
                }
            }
        }
    }

    /**
     * Pasted text is filtered through getCalculatorValues and replaces the selection, using the
     * list overload of appendNumber.
     */
    fun appendFromClipboard(filteredText: String, start: Int, end: Int) {
        appendNumber(getCalculatorValues(filteredText),  start, end)
    }

    /**
     * Inserts the recognised symbols of pasted text at position and leaves the cursor to the
     * delegate's default.
     */
    fun appendFromClipboard(filteredText: String, position: Int) {
        with(getCalculatorValues(filteredText)){
            when{
                symbols.size == position ->{
                    symbols.addAll(this)
                }
                position == 0 ->{
                    val tempSimbols = symbols.toMutableList()
                    symbols.clear()
                    symbols.addAll(this)
                    symbols.addAll(tempSimbols)
                }
                else ->{
                    val start = symbols.subList(0, position).toMutableList()
                    val end = symbols.subList(position, symbols.size).toMutableList()
                    symbols.clear()
                    symbols.addAll(start)
                    symbols.addAll(this)
                    symbols.addAll(end)
                }
            }
        }
        delegate.updateExpression()
    }

    /**
     * On an empty list this inserts "0." and moves the cursor two places; otherwise a bare
     * separator is inserted at position, or appended when position is at or past the end.
     */
    fun appendSeparator(position: Int) {
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        when {
            position <= 1 -> {
                when{
                    symbols.isEmpty() ->{
                        symbols.add(CalculatorValues.ZERO)
                        symbols.add(CalculatorValues.SEPARATOR)
                        delegate.updateExpression(position + 2)
                    }
                    else ->{
                        symbols.add(position, CalculatorValues.SEPARATOR)
                        delegate.updateExpression(position + 1)
                    }
                }
            }
            position >= symbols.size -> {
                symbols.add(CalculatorValues.SEPARATOR)
                delegate.updateExpression()
            }
            else -> {
                symbols.add(position, CalculatorValues.SEPARATOR)
                delegate.updateExpression(position + 1)
            }
        }
    }

    /**
     * Inserts the operator at position, appending when position is at or past the end; adjacent
     * operators are not merged.
     */
    fun appendOperator(type: CalculatorValues, position: Int) {
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        when {
            position <= 1 -> {
                symbols.add(position, type)
                delegate.updateExpression(position + 1)
            }
            position >= symbols.size -> {
                symbols.add(type)
                delegate.updateExpression()
            }
            else -> {
                symbols.add(position, type)
                delegate.updateExpression(position + 1)
            }
        }
    }

    /**
     * After a lone "0" is cleared, position may point past the list. minOf keeps the cursor inside
     * it: for "0" with position 1, the list ends as one symbol and the cursor is at 1.
     */
    fun appendNumber(type: CalculatorValues, position: Int) {
        if (getExpression() == CalculatorValues.ZERO.symbol.toString()) {
            symbols.clear()
        }
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        when {
            symbols.size == position || symbols.isEmpty() -> {
                symbols.add(type)
            }
            position == 0 -> {
                val symb = symbols.toMutableList()
                symbols.clear()
                symbols.add(type)
                symbols.addAll(symb)
            }

            else -> {
                val start = symbols.subList(0, position).toMutableList()
                val end = symbols.subList(position, symbols.size).toMutableList()
                symbols.clear()
                symbols.addAll(start)
                symbols.add(type)
                symbols.addAll(end)
            }
        }
        delegate.updateExpression(minOf(position + 1, symbols.size))
    }

    /**
     * Same cases as the single-digit range overload, without its isEmpty branch. An empty list
     * with start 0 and end 0 is caught by the first condition, and the isNotEmpty guard keeps
     * removeFirst from running on an empty list.
     */
    fun appendNumber(types: List<CalculatorValues>, start: Int, end: Int) {
        if (getExpression() == CalculatorValues.ZERO.symbol.toString()) {
            symbols.clear()
        }
        if (symbols.contains(CalculatorValues.EVALUATE)) {
            removeEvaluationResult()
        }
        when {
            symbols.size == 1 || symbols.size == end && start == 0 -> {
                symbols.clear()
                symbols.addAll(types)
            }

            symbols.size == end -> {
                symbols.subList(start, end).clear()
                symbols.addAll(types)
            }

            start == 0 -> {
                for (i in 0 .. end) {
                    if (end - i == 0) {
                        val symb = symbols.toMutableList()
                        symbols.clear()
                        symbols.addAll(types)
                        symbols.addAll(symb)
                    } else if (symbols.isNotEmpty()) {
                        symbols.removeFirst()
                    }
                }
            }
            else -> {
                val start = symbols.subList(0, start).toMutableList()
                val end = symbols.subList(end, symbols.size).toMutableList()
                symbols.clear()
                symbols.addAll(start)
                symbols.addAll(types)
                symbols.addAll(end)
            }
        }
        delegate.updateExpression()
    }

    /**
     * size is captured before removal so the cursor can be chosen: it goes to 0 when the range
     * started at 0 or the list emptied, to start when the range did not reach the old end, and to
     * the delegate's default otherwise.
     */
    fun deleteSymbol(start: Int, end: Int){
        val size = symbols.size
        if ((end == symbols.size && start == 0) || symbols.size == 1) {
            symbols.clear()
        }else{
            symbols.subList(start, end).clear()
        }
        when{
            (start == 0 && end <= size) || symbols.isEmpty()-> delegate.updateExpression(0)
            end != size-> delegate.updateExpression(start)
            else-> delegate.updateExpression()
        }

    }

    /**
     * Works like backspace before the cursor: position 0 does nothing, and a position at or past
     * the end removes the last symbol. Otherwise the symbol at position-1 is removed, so "123"
     * with position 2 becomes "13" with the cursor at 1.
     */
    fun deleteSymbol(position: Int) {
        if(symbols.isNotEmpty()){
            when{
                position == 1 ->{
                    symbols.removeAt(0)
                    delegate.updateExpression(0)
                }
                position >= symbols.size ->{
                    symbols.removeLastSymbol()
                    delegate.updateExpression()
                }
                position == 0-> Unit
                else ->{
                    symbols.removeAt(position - 1)
                    delegate.updateExpression(position - 1)
                }
            }
        }
    }
}
