/*
 * Keeps a calculator's input as a list of key tokens, each drawn as one char, so a cursor or
 * selection position on screen is also an index into the list. Each editing method appends,
 * inserts, replaces or deletes tokens and then calls view.updateDisplay, passing either -1 or an
 * explicit cursor index. evaluate() tidies the expression, rewrites percentages, computes it with
 * the arity Symbols evaluator, and appends EVALUATE followed by the result tokens. Most editing
 * methods strip that EVALUATE suffix first, so later keys continue the original expression.
 * Several token-adding methods also clear a lone ZERO, so the first key replaces it.
 */
package calculator

import com.midabex.melvevel.R
import android.content.Context
import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorView
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues as CalculatorKeyCode
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.DIVIDE
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.EVALUATE
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.INFINITY
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.MINUS
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.MULTIPLY
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.PERCENT
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.PLUS
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.SEPARATOR
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues.ZERO
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.javia.arity.Symbols
import org.javia.arity.SyntaxException
import org.javia.arity.Util

/**
 * All mutable state lives in tokens; the other fields are fixed once in init.
 */
class ExpressionEditor(context: Context, private val view: CalculatorView) {
    private val evaluator: Symbols
    /**
     * Each token adds exactly one char to getText(), so token indices and text indices coincide.
     * After evaluate() the list has the form expression, EVALUATE, result tokens.
     */
    private val tokens: ArrayList<CalculatorKeyCode>
    private val errorText: String
    /**
     * Only handed out through getDecimalSeparator(); tokenize and appendText still treat ',' as
     * the separator.
     */
    private val decimalSeparator: Char

    /**
     * Builds the result string in key symbols. A blank input returns "" at once, and a
     * SyntaxException from the evaluator propagates to evaluate(), which shows errorText instead.
     */
    @Throws(SyntaxException::class)
    private fun evaluateExpression(expression: String): String {
        val expr = if (expression.isBlank()) {
            return ""
        } else if (!expression.contains(PERCENT.symbol)) {
            expression
        } else {
            // Percentages become divisions by 100; "a+b%" ends up as "a*(1+b/100)"
            val percentBase = StringBuilder()
            // Each '%' wraps the operand since the last operator in "(" ... DIVIDE "100)", so
            // "200+10%" becomes "200+(10/100)". The token index is mapped to its string index,
            // since the parentheses inserted for an earlier '%' map to no key.
            for (keyword in expression.indices) {
                val keyword0 = expression[keyword]
                if (keyword0 == PERCENT.symbol) {
                    val text = percentBase.toString()
                    // With no operator yet, lastIndexOfOperator gives -1 and charIndexOf(-1) also
                    // gives -1, so the '(' goes at index 0 and "10%" becomes "(10/100)".
                    val index = percentBase.insert(text.charIndexOf(text.tokenize().lastIndexOfOperator()) + 1, "(")
                    index.append("${DIVIDE.symbol}100)")
                } else {
                    percentBase.append(keyword0)
                }
            }
            val result = StringBuilder()
            for (ch in percentBase.toString().toCharArray()) {
                if (ch == '(') {
                    val last = result.toString().tokenize()
                    val operatorIndex = last.lastIndexOfOperator()
                    // operatorIndex > 0 leaves a leading sign alone: for "-5%" the MINUS sits at
                    // index 0, so "-(5/100)" is kept as is.
                    if (operatorIndex > 0) {
                        val operator = last[operatorIndex]
                        // Only + and - become a factor: "200+(" turns into "200×(1+", so 10% is
                        // added as a factor of 1.1 (200 → 220). After × or ÷ the percentage stays
                        // a plain fraction, e.g. "50×(10/100)".
                        if (operator.symbol == MINUS.symbol || operator.symbol == PLUS.symbol) {
                            result.setCharAt(result.toString().charIndexOf(operatorIndex), MULTIPLY.symbol)
                            result.append(ch)
                            result.append("1")
                            result.append(operator.symbol)
                        } else {
                            result.append(ch)
                        }
                    } else {
                        result.append(ch)
                    }
                } else {
                    result.append(ch)
                }
            }
            result.toString()
        }
        // A result in exponent form is written out in full, since the exponent letter matches no
        // key and would be dropped.
        val eval = Util.doubleToString(this.evaluator.eval(expr), 15).let {
            if (it.contains('E', ignoreCase = true)) BigDecimal(it).toPlainString() else it
        }
        // A NaN result is shown as errorText rather than as digits.
        if (eval == "NaN") {
            return this.errorText
        }
        val negativeSymbolFix = eval!!
        val replace = 45.toChar()
        // The char built from 45 and the word "Infinity" are respelled as key symbols, because
        // appendText keeps only chars that match a key or ',' and would otherwise drop them.
        val result = negativeSymbolFix.replace(replace, MINUS.symbol)
        val input = INFINITY.symbol
            .toString()
        return result.replace("Infinity", input)
    }

    /**
     * Parses result text into tokens. The exact string "0,00" becomes a single ZERO, ',' becomes
     * SEPARATOR, and any char that matches no key symbol is silently dropped.
     */
    private fun appendText(text: String) {
        if (text == "0,00") {
            this.tokens.add(ZERO)
        } else {
            for (index in text.indices) {
                val key = text[index]
                val element = if (key != ',') {
                    CalculatorKeyCode.values().find { it.symbol == key }
                } else {
                    SEPARATOR
                }
                if (element != null) {
                    this.tokens.add(element)
                }
            }
        }
        this.view.updateDisplay(-1)
    }

    /**
     * Chars that match no key are skipped, so the list can be shorter than the string; charIndexOf
     * maps token indices back to string indices.
     */
    private fun String.tokenize(): ArrayList<CalculatorKeyCode> {
        val result = ArrayList<CalculatorKeyCode>()
        val text = this.replace(",", SEPARATOR.symbol.toString())
        for (ch in text) {
            val element = CalculatorKeyCode.values().find { it.symbol == ch }
            if (element != null) {
                result.add(element)
            }
        }
        return result
    }

    /**
     * The string index of the token at tokenIndex, skipping the chars tokenize drops; -1 when there
     * is no such token.
     */
    private fun String.charIndexOf(tokenIndex: Int): Int {
        var count = -1
        for ((index, ch) in this.withIndex()) {
            // count starts at -1, so the first key char makes it 0; a tokenIndex of -1 never
            // matches, and the call then returns -1.
            if ((ch == ',' || CalculatorKeyCode.values().any { it.symbol == ch }) && ++count == tokenIndex) return index
        }
        return -1
    }

    private fun lastToken(): CalculatorKeyCode? {
        return if (!this.tokens.isEmpty()) this.tokens.last() else null
    }

    /**
     * Drops EVALUATE and everything after it, which is the shown result: tokens 2,+,3,EVALUATE,5
     * give index 3 and count 2, leaving 2,+,3.
     */
    private fun removeEvaluation() {
        val index = this.tokens.indexOf(EVALUATE)
        if (index != -1) {
            val count = this.tokens.size - index
            // Removing at the same index each time works because the list shifts left after every
            // removal.
            repeat(count) {
                this.tokens.removeAt(index)
            }
        }
    }

    /**
     * cursorPosition must lie in 0..tokens.size for subList. Unlike the key methods, this leaves a
     * lone ZERO and any EVALUATE suffix in place. The three branches give the same list as
     * addAll(cursorPosition, ...).
     */
    fun insertText(cursorPosition: Int, filteredText: String) {
        val insertedTokens = filteredText.tokenize()
        if (this.tokens.size == cursorPosition) {
            this.tokens.addAll(insertedTokens)
        } else if (cursorPosition == 0) {
            val afterCursorTokens = this.tokens.toList()
            this.tokens.clear()
            this.tokens.addAll(insertedTokens)
            this.tokens.addAll(afterCursorTokens)
        } else {
            val beforeCursorTokens = this.tokens.subList(0, cursorPosition).toList()
            val afterCursorTokens = this.tokens.subList(cursorPosition, this.tokens.size).toList()
            this.tokens.clear()
            this.tokens.addAll(beforeCursorTokens)
            this.tokens.addAll(insertedTokens)
            this.tokens.addAll(afterCursorTokens)
        }
        this.view.updateDisplay(-1)
    }

    /**
     * Replaces the selection [cursorPosition, end) with pasted text. A one-token list is replaced
     * whole, whatever the range.
     */
    fun replaceText(cursorPosition: Int, filteredText: String, end: Int) {
        val insertedTokens = filteredText.tokenize()
        if (this.getText() == ZERO.symbol.toString()) {
            this.tokens.clear()
        }
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        if (this.tokens.size == 1 || this.tokens.size == end && cursorPosition == 0) {
            this.tokens.clear()
            this.tokens.addAll(insertedTokens)
        } else if (this.tokens.size == end) {
            this.tokens.subList(cursorPosition, end).clear()
            this.tokens.addAll(insertedTokens)
        } else if (cursorPosition == 0) {
            // Removes the first end tokens one at a time, then on the last pass prepends the new
            // ones: "12345" with cursorPosition 0 and end 2 becomes the new tokens followed by
            // "345".
            for (index in 0..end) {
                if (end - index == 0) {
                    val afterCursorTokens = this.tokens.toList()
                    this.tokens.clear()
                    this.tokens.addAll(insertedTokens)
                    this.tokens.addAll(afterCursorTokens)
                } else if (!this.tokens.isEmpty()) {
                    this.tokens.removeAt(0)
                }
            }
        } else {
            val beforeCursorTokens = this.tokens.subList(0, cursorPosition).toList()
            val afterCursorTokens = this.tokens.subList(end, this.tokens.size).toList()
            this.tokens.clear()
            this.tokens.addAll(beforeCursorTokens)
            this.tokens.addAll(insertedTokens)
            this.tokens.addAll(afterCursorTokens)
        }
        this.view.updateDisplay(-1)
    }

    /**
     * Parses text like an evaluation result, so a bare "0,00" becomes one ZERO.
     */
    fun setText(text: String) {
        this.tokens.clear()
        this.appendText(text)
    }

    fun getDecimalSeparator(): Char {
        return this.decimalSeparator
    }

    /**
     * After a result, the EVALUATE suffix is dropped first, so "2+3=5" followed by 7 gives "2+37".
     */
    fun appendToken(key: CalculatorKeyCode) {
        // A display of just ZERO is cleared, so the key replaces the zero instead of following it.
        if (this.getText() == ZERO.symbol.toString()) {
            this.tokens.clear()
        }
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        this.tokens.add(key)
        this.view.updateDisplay(-1)
    }

    fun insertToken(key: CalculatorKeyCode, cursorPosition: Int) {
        if (this.getText() == ZERO.symbol.toString()) {
            this.tokens.clear()
        }
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        // Any cursorPosition at or past the end appends. The display is then told cursorPosition +
        // 1, capped at the new size, which is just after the inserted key.
        if (this.tokens.size <= cursorPosition || this.tokens.isEmpty()) {
            this.tokens.add(key)
        } else if (cursorPosition == 0) {
            val afterCursorTokens = this.tokens.toList()
            this.tokens.clear()
            this.tokens.add(key)
            this.tokens.addAll(afterCursorTokens)
        } else {
            val beforeCursorTokens = this.tokens.subList(0, cursorPosition).toList()
            val afterCursortokens = this.tokens.subList(cursorPosition, this.tokens.size).toList()
            this.tokens.clear()
            this.tokens.addAll(beforeCursorTokens)
            this.tokens.add(key)
            this.tokens.addAll(afterCursortokens)
        }
        this.view.updateDisplay(minOf(cursorPosition + 1, this.tokens.size))
    }

    /**
     * Uses the same range rules as replaceText, with a single key. In the size == end branch the
     * key goes back at cursorPosition, which after the clear is the end of the list.
     */
    fun replaceToken(key: CalculatorKeyCode, cursorPosition: Int, end: Int) {
        if (this.getText() == ZERO.symbol.toString()) {
            this.tokens.clear()
        }
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        if (this.tokens.isEmpty()) {
            this.tokens.add(key)
        } else if (this.tokens.size == 1 || this.tokens.size == end && cursorPosition == 0) {
            this.tokens.clear()
            this.tokens.add(key)
        } else if (this.tokens.size == end) {
            this.tokens.subList(cursorPosition, end).clear()
            this.tokens.add(cursorPosition, key)
        } else if (cursorPosition == 0) {
            for (index in 0..end) {
                if (end - index == 0) {
                    val afterCursorTokens = this.tokens.toList()
                    this.tokens.clear()
                    this.tokens.add(key)
                    this.tokens.addAll(afterCursorTokens)
                } else {
                    this.tokens.removeAt(0)
                }
            }
        } else {
            val beforeCursorTokens = this.tokens.subList(0, cursorPosition).toList()
            val afterCursorTokens = this.tokens.subList(end, this.tokens.size).toList()
            this.tokens.clear()
            this.tokens.addAll(beforeCursorTokens)
            this.tokens.add(key)
            this.tokens.addAll(afterCursorTokens)
        }
        this.view.updateDisplay(-1)
    }

    fun addOperator(key: CalculatorKeyCode) {
        // Only MINUS may start an empty expression; any other operator is ignored then.
        if (this.lastToken() == null && key != MINUS) {
            return
        }
        // The operator continues the original expression, not the result: "2+3=5" followed by +
        // gives "2+3+".
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        // A dangling separator is closed with ZERO first: "3," followed by + gives "3,0+".
        if (this.lastToken() == SEPARATOR) {
            this.tokens.add(ZERO)
        }
        // Operators replace each other rather than stack: "5+" followed by × gives "5×".
        if (this.lastToken()?.isOperator() == true) {
            this.tokens.removeLastToken()
        }
        this.tokens.add(key)
        this.view.updateDisplay(-1)
    }

    /**
     * Unlike insertToken, this does not clear a lone ZERO. The first and last branches both insert
     * at cursorPosition, and a cursor at or past the end appends and reports -1.
     */
    fun insertTokenAt(key: CalculatorKeyCode, cursorPosition: Int) {
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        val index = this.tokens
        val next = cursorPosition
        if (cursorPosition <= 1) {
            index.add(next, key)
            this.view.updateDisplay(cursorPosition + 1)
        } else if (cursorPosition >= index.size) {
            index.add(key)
            this.view.updateDisplay(-1)
        } else {
            index.add(next, key)
            this.view.updateDisplay(cursorPosition + 1)
        }
    }

    /**
     * A range covering the whole list leaves just key. Otherwise [start, end) is removed, key
     * takes its place at start, and the display is told start + 1.
     */
    fun replaceTokenRange(key: CalculatorKeyCode, start: Int, end: Int) {
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        val index = this.tokens
        if (start == 0 && end >= index.size) {
            index.clear()
            index.add(key)
            this.view.updateDisplay(-1)
        } else {
            index.subList(start, end).clear()
            val next = start
            if (start < 1) {
                if (start >= index.size) {
                    index.add(key)
                    this.view.updateDisplay(-1)
                } else {
                    index.add(next, key)
                    this.view.updateDisplay(start + 1)
                }
            } else {
                index.add(next, key)
                this.view.updateDisplay(start + 1)
            }
        }
    }

    fun addDecimalSeparator() {
        if (this.lastToken() == SEPARATOR) {
            return
        }
        // The current number already has a separator
        if (this.tokens.lastIndexOf(SEPARATOR) > this.tokens.lastIndexOfOperator()) {
            return
        }
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        // A separator after nothing or after an operator gets a leading ZERO: "5+" becomes "5+0,".
        if (this.lastToken() != null) {
            if (this.lastToken()!!.isOperator()) {
                this.tokens.add(ZERO)
            }
        } else {
            this.tokens.add(ZERO)
        }
        this.tokens.add(SEPARATOR)
        this.view.updateDisplay(-1)
    }

    /**
     * Neither refuses a second separator nor adds a leading zero, except for an empty list, which
     * gets "0," and a display position of cursorPosition + 2.
     */
    fun insertDecimalSeparator(cursorPosition: Int) {
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        if (cursorPosition <= 1) {
            if (this.tokens.isEmpty()) {
                this.tokens.add(ZERO)
                this.tokens.add(SEPARATOR)
                this.view.updateDisplay(cursorPosition + 2)
            } else {
                this.tokens.add(cursorPosition, SEPARATOR)
                this.view.updateDisplay(cursorPosition + 1)
            }
        } else if (cursorPosition >= this.tokens.size) {
            this.tokens.add(SEPARATOR)
            this.view.updateDisplay(-1)
        } else {
            this.tokens.add(cursorPosition, SEPARATOR)
            this.view.updateDisplay(cursorPosition + 1)
        }
    }

    /**
     * Replacing the whole list leaves a bare SEPARATOR with no ZERO before it, and an EVALUATE
     * suffix is not stripped first.
     */
    fun replaceWithDecimalSeparator(start: Int, end: Int) {
        if (start == 0 && end >= this.tokens.size) {
            this.tokens.clear()
            this.tokens.add(SEPARATOR)
            this.view.updateDisplay(-1)
        } else {
            this.tokens.subList(start, end).clear()
            val position = start
            if (start <= 1) {
                this.tokens.add(position, SEPARATOR)
                this.view.updateDisplay(start + 1)
            } else if (start >= this.tokens.size) {
                this.tokens.add(SEPARATOR)
                this.view.updateDisplay(-1)
            } else {
                this.tokens.add(position, SEPARATOR)
                this.view.updateDisplay(start + 1)
            }
        }
    }

    fun clearAll() {
        this.tokens.clear()
        this.view.updateDisplay(-1)
    }

    /**
     * The evaluation suffix goes first, and then one more token is removed from the expression, so
     * tokens 2,+,3,EVALUATE,5 end as 2,+.
     */
    fun deleteEqualsSign() {
        val expression = this.getText().removeSuffix("=")
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        if (!expression.isEmpty()) {
            this.tokens.removeLastToken()
        }
        this.view.updateDisplay(-1)
    }

    /**
     * Removes the token just left of cursorPosition and moves the cursor there. Position 0 has
     * nothing to its left and changes nothing, and a cursor at or past the end removes the last
     * token.
     */
    fun deleteTokenAt(cursorPosition: Int) {
        if (!this.tokens.isEmpty()) {
            var index = 0
            if (cursorPosition == 1) {
                index = 0
                this.tokens.removeAt(index)
                this.view.updateDisplay(index)
            } else if (this.tokens.size <= cursorPosition) {
                index = 0
                this.tokens.removeLastToken()
                this.view.updateDisplay(-1)
            } else if (cursorPosition != 0) {
                index = cursorPosition - 1
                this.tokens.removeAt(index)
                this.view.updateDisplay(index)
            }
        }
    }

    /**
     * A one-token list is cleared whatever the range.
     */
    fun deleteRange(start: Int, end: Int) {
        val size = this.tokens.size
        if (end == this.tokens.size && start == 0 || this.tokens.size == 1) {
            this.tokens.clear()
        } else {
            this.tokens.subList(start, end).clear()
        }

        // The display goes to 0 when the range starts at 0 or the list is now empty, to start when
        // the range ended before the old end, and to -1 when it reached the end.
        if (start == 0 && end <= size || this.tokens.isEmpty()) {
            this.view.updateDisplay(0)
        } else if (end != size) {
            this.view.updateDisplay(start)
        } else {
            this.view.updateDisplay(-1)
        }
    }

    fun evaluate() {
        // Ignored on an empty list.
        if (this.lastToken() == null) {
            return
        }
        // A trailing separator gets ZERO and a trailing operator is dropped, so "3," becomes "3,0"
        // and "5+" becomes "5" before evaluation.
        if (this.lastToken()!! == SEPARATOR) {
            this.view.updateDisplay(-1)
            this.tokens.add(ZERO)
        }
        if (this.lastToken()!!.isOperator()) {
            this.view.updateDisplay(-1)
            this.tokens.removeLastToken()
        }
        // Any earlier result is removed first, so evaluating twice still leaves one result after
        // the same expression.
        if (this.tokens.contains(EVALUATE)) {
            this.removeEvaluation()
        }
        var text: String
        try {
            text = evaluateExpression(this.getText().removeSuffix("="))
        } catch (error: SyntaxException) {
            text = errorText
        }
        // Puts the list into the expression, EVALUATE, result shape that removeEvaluation undoes.
        this.tokens.add(EVALUATE)
        this.appendText(text)
    }

    init {
        this.evaluator = Symbols()
        this.tokens = ArrayList()
        // Error text resource
        this.errorText = context.resources.getString(R.string.error_text)
        // Read once; a later change to the default locale is not picked up.
        this.decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
    }

    /**
     * Rebuilt from the tokens on every call, so getText() == ZERO.symbol.toString() holds only for
     * a list that is a single ZERO.
     */
    fun getText(): String {
        return tokens.fold("") { accumulator, token -> accumulator + token.symbol }
    }
}
