/*
 * Hosts a calculator keypad and its text display, and turns taps, hardware keys and clipboard
 * pastes into edit calls on an ExpressionEditor. Every key path runs through action(), which picks
 * an editor operation by the display's selection: a range is replaced, a collapsed cursor inserts
 * at its position, and the remaining case appends. The editor calls back through updateExpression,
 * and updateDisplay redraws the text with the part from "=" onward colored and restores the
 * cursor. setupButtons must be called before taps do anything, and attachDelegate is needed only
 * for the calculator to close after evaluation.
 */
package com.midabex.newhomebuh.presentation.customview.calculator

import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.DigitsKeyListener
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import binding.CalculatorBinding
import calculator.ExpressionEditor
import androidx.core.content.ContextCompat
import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic.CalculatorValues as CalculatorKeyCode
import keypad.CalculatorActionModeCallback
import app.calculator.ui.CalculatorKey
import app.calculator.ui.CalculatorKeyListener
import app.textformat.ViewFinder
import java.text.DecimalFormatSymbols
import java.util.Locale

class CalculatorView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), CalculatorLogic.Delegate {

    init {
        // The simple class name is resolved here but not used
        CalculatorView::class.simpleName
    }

    /**
     * Built before the init block below assigns binding, so updateDisplay cannot run correctly
     * until that block has finished.
     */
    private val calculator = ExpressionEditor(context, this)
    /**
     * Holds at most one delegate; attachDelegate replaces any earlier one.
     */
    private var dialog: Delegate? = null

    private val binding: CalculatorBinding

    /**
     * True whenever no range is selected, including when both ends are equal and negative.
     */
    private val cursorIsActive: Boolean
        get() = binding.display.selectionStart == binding.display.selectionEnd
    private val selectionEnd: Int
        get() = binding.display.selectionEnd
    /**
     * hasSelection() is true only for a real range, so together with cursorIsActive it covers
     * every state except ends that differ while hasSelection() is false.
     */
    private val selectionIsActive: Boolean
        get() = binding.display.hasSelection()
    private val selectionStart: Int
        get() = binding.display.selectionStart
    private val expression: String
        get() = calculator.getText()

    init {
        // Inflated with attachToRoot false so the return value is the layout root, which
        // requireChild searches; addView then attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_calculator, this, false)
        addView(view)

        // Looks up a child of the inflated layout, failing when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        // Each argument must keep the position that CalculatorBinding's constructor expects,
        // because all the arguments share one generic lookup and the order is not checked by type.
        binding = CalculatorBinding(
            requireChild(R.id.plus),
            requireChild(R.id.clear),
            requireChild(R.id.delete),
            requireChild(R.id.zero),
            requireChild(R.id.one),
            requireChild(R.id.two),
            requireChild(R.id.three),
            requireChild(R.id.four),
            requireChild(R.id.five),
            requireChild(R.id.six),
            requireChild(R.id.seven),
            requireChild(R.id.eight),
            requireChild(R.id.nine),
            requireChild(R.id.divide),
            requireChild(R.id.decimal),
            requireChild(R.id.evaluate),
            requireChild(R.id.display),
            requireChild(R.id.multiply),
            requireChild(R.id.percent),
            requireChild(R.id.minus)
        )

        val actionModeCallback = CalculatorActionModeCallback(this)
        // One callback object serves both the selection and the insertion action modes of the
        // display.
        binding.display.customSelectionActionModeCallback = actionModeCallback
        binding.display.customInsertionActionModeCallback = actionModeCallback

        // The keypad's decimal key gets one drawable when the locale's separator is '.', and a
        // different one for any other separator.
        val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
        if (decimalSeparator == '.') {
            binding.decimal.setIcon(
                icon = ContextCompat.getDrawable(context, R.drawable.ic_comma_h_2)
            )
        } else {
            binding.decimal.setIcon(
                icon = ContextCompat.getDrawable(context, R.drawable.ic_coma2_h)
            )
        }

        // Limits characters typed through the key listener to digits, both separators and the
        // operator symbols; pastes go to the editor directly and bypass this.
        binding.display.keyListener = DigitsKeyListener.getInstance("1234567890,.-+%=*/")
        binding.display.setOnKeyListener(CalculatorKeyListener(this))

        setInputFieldProperties()
    }

    fun attachDelegate(dialog: Delegate) {
        this.dialog = dialog
    }

    /**
     * The editor reports the cursor position it wants, and that position becomes the display's
     * selection.
     */
    override fun updateExpression(position: Int) = updateDisplay(position)

    fun updateDisplay(selectionIndex: Int) {
        binding.display.apply {
            // Symbols in the editor text are swapped for the editor's locale separator on screen,
            // while result keeps reading the raw editor text.
            val formattedExpression = expression.replace(
                CalculatorKeyCode.SEPARATOR.symbol,
                calculator.getDecimalSeparator()
            )
            val spannableExpression = SpannableString(formattedExpression)
            // Example: for "2+3=5" resultText is "5", so the span covers "=5" from index 3 to 5;
            // with no "=" nothing is colored.
            val resultText = formattedExpression.substringAfter("=", "")
            if (resultText.isNotEmpty()) spannableExpression.setSpan(
                /* what = */ ForegroundColorSpan(this@CalculatorView.context.getColor(R.color.color_gradient_green_01)),
                /* start = */ formattedExpression.indexOf(string = "="),
                /* end = */ formattedExpression.length,
                /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setText(spannableExpression)

            // An index outside the text, such as 7 for a 5-character display or -1, moves the
            // cursor to the end.
            if (selectionIndex in 0..text.length) {
                setSelection(selectionIndex)
            } else {
                setSelection(text.length)
            }
        }
    }

    /**
     * Null when the expression holds the infinity symbol. Otherwise it is the text after the first
     * "=", or the whole expression when there is none: "2+3=5" gives "5" and "12" gives "12".
     */
    val result: String?
        get() {
            return if (calculator.getText().contains(CalculatorKeyCode.INFINITY.symbol)) {
                null
            } else {
                val currentExpression = calculator.getText()
                currentExpression.substringAfter(
                    delimiter = "=",
                    missingDelimiterValue = currentExpression
                )
            }
        }

    fun setInitialValue(value: String) {
        // A blank value, including one made only of spaces, starts the editor at "0".
        val expressionValue = if (value.isBlank()) "0" else value
        calculator.setText(expressionValue)
    }

    fun setInputFieldProperties() {
        binding.display.apply {
            setSelectAllOnFocus(true)
            // Focus and select-all are deferred to the view's message queue, so they run after the
            // current layout work instead of during construction.
            post {
                requestFocus()
                selectAll()
            }
        }
    }

    /**
     * The init block does not call this, so the owner must call it; until then every button has no
     * type and action ignores it.
     */
    fun setupButtons() {
        with(binding) {
            seven.setupButton(CalculatorKey.SEVEN, ::action)
            eight.setupButton(CalculatorKey.EIGHT, ::action)
            nine.setupButton(CalculatorKey.NINE, ::action)
            divide.setupButton(CalculatorKey.DIVIDE, ::action)
            four.setupButton(CalculatorKey.FOUR, ::action)
            five.setupButton(CalculatorKey.FIVE, ::action)
            six.setupButton(CalculatorKey.SIX, ::action)
            multiply.setupButton(CalculatorKey.MULTIPLY, ::action)
            one.setupButton(CalculatorKey.ONE, ::action)
            two.setupButton(CalculatorKey.TWO, ::action)
            three.setupButton(CalculatorKey.THREE, ::action)
            minus.setupButton(CalculatorKey.MINUS, ::action)
            decimal.setupButton(CalculatorKey.DOT, ::action)
            zero.setupButton(CalculatorKey.ZERO, ::action)
            plus.setupButton(CalculatorKey.PLUS, ::action)
            percent.setupButton(CalculatorKey.PERCENT, ::action)
            clear.setupButton(CalculatorKey.CLEAR, ::action)
            delete.setupButton(CalculatorKey.DELETE, ::action)
            evaluate.setupButton(CalculatorKey.EVALUATE, ::action)
        }
    }

    /**
     * The view must be a CalculatorButton; handleKeyEvent passes the bound buttons, so hardware
     * keys reach the same dispatch as taps.
     */
    internal fun action(view: View) {
        val buttonType = (view as CalculatorButton).getType() ?: return
        when (buttonType) {
            CalculatorKey.CLEAR -> {
                calculator.clearAll()
            }

            CalculatorKey.EVALUATE -> {
                // Evaluation runs before the delegate is told, so result already holds the
                // computed value when closeCalculator is called.
                calculator.evaluate()
                // The dialog closes only if one was attached with attachDelegate.
                dialog?.closeCalculator()
            }

            CalculatorKey.DELETE -> {
                when {
                    selectionIsActive || cursorIsActive -> {
                        // Example: with 2..5 selected the characters in that range are removed,
                        // and with the cursor at 3 the token at 3 is removed.
                        if (selectionStart != selectionEnd) {
                            calculator.deleteRange(
                                start = selectionStart,
                                end = selectionEnd
                            )
                        } else {
                            calculator.deleteTokenAt(
                                cursorPosition = selectionStart
                            )
                        }
                    }

                    else -> {
                        // Reached only when the two selection ends differ yet hasSelection() is
                        // false, and only a start of 0 acts.
                        when (binding.display.selectionStart) {
                            0 -> {
                                calculator.deleteEqualsSign()
                            }
                        }
                    }
                }
            }

            CalculatorKey.PLUS,
            CalculatorKey.MINUS,
            CalculatorKey.MULTIPLY,
            CalculatorKey.DIVIDE,
            CalculatorKey.PERCENT
            -> {
                // A selected range is replaced by the operator, a cursor gets the operator
                // inserted at its position, and the remaining case adds it through addOperator.
                when {
                    selectionIsActive || cursorIsActive -> {
                        if (selectionStart != selectionEnd) {
                            calculator.replaceTokenRange(
                                key = buttonType.key!!,
                                start = selectionStart,
                                end = selectionEnd
                            )
                        } else {
                            calculator.insertTokenAt(
                                key = buttonType.key!!,
                                cursorPosition = selectionStart
                            )
                        }
                    }

                    else -> {
                        calculator.addOperator(
                            key = buttonType.key!!,
                        )
                    }
                }
            }

            CalculatorKey.DOT -> {
                // The same three-way split as the operators, using the editor's decimal-separator
                // methods, which take no key.
                when {
                    selectionIsActive || cursorIsActive -> {
                        if (selectionStart != selectionEnd) {
                            calculator.replaceWithDecimalSeparator(
                                start = selectionStart,
                                end = selectionEnd
                            )
                        } else {
                            calculator.insertDecimalSeparator(
                                cursorPosition = selectionStart
                            )
                        }
                    }

                    else -> {
                        calculator.addDecimalSeparator()
                    }
                }
            }

            else -> {
                // Digits fall through here: they replace a range, insert at the cursor, or append
                // to the end.
                when {
                    selectionIsActive || cursorIsActive -> {
                        if (selectionStart != selectionEnd) {
                            calculator.replaceToken(
                                key = buttonType.key!!,
                                cursorPosition = selectionStart,
                                end = selectionEnd
                            )
                        } else {
                            calculator.insertToken(
                                key = buttonType.key!!,
                                cursorPosition = selectionStart
                            )
                        }
                    }

                    else -> {
                        calculator.appendToken(
                            key = buttonType.key!!
                        )
                    }
                }
            }
        }
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent) {
        when {
            // Acts on every action except ACTION_UP, so each press is handled once on key down and
            // not again on release.
            event.action != KeyEvent.ACTION_UP -> {
                when {
                    event.number == '0' -> action(binding.zero)
                    event.number == '1' -> action(binding.one)
                    event.number == '2' -> action(binding.two)
                    event.number == '3' -> action(binding.three)
                    event.number == '4' -> action(binding.four)
                    event.number == '5' -> action(binding.five)
                    event.number == '6' -> action(binding.six)
                    event.number == '7' -> action(binding.seven)
                    event.number == '8' -> action(binding.eight)
                    event.number == '9' -> action(binding.nine)
                    event.number == '.' -> action(binding.decimal)
                    // Both '.' and ',' map to the decimal key, so either separator works whatever
                    // the locale.
                    event.number == ',' -> action(binding.decimal)
                    event.number == '+' -> action(binding.plus)
                    event.number == '-' -> action(binding.minus)
                    event.number == '*' -> action(binding.multiply)
                    event.number == '/' -> action(binding.divide)
                    event.number == '%' -> action(binding.percent)
                    event.number == '=' -> action(binding.evaluate)
                    event.number == '\u0000' -> {
                        when (keyCode) {
                            KeyEvent.KEYCODE_ENTER -> action(binding.evaluate)
                            KeyEvent.KEYCODE_DEL -> action(binding.delete)
                            KeyEvent.KEYCODE_EQUALS -> action(binding.evaluate)
                            KeyEvent.KEYCODE_CLEAR -> action(binding.clear)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first clip item is read, and a clip with no text leaves the expression unchanged.
     */
    fun pasteFromClipboard() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        clip?.let {
            // A clip item may hold no text, for example a URI or an intent
            val pasteData = it.getItemAt(0).text ?: return
            when {
                // A selected range is replaced by the pasted text, while a collapsed cursor
                // inserts it at the selection start.
                binding.display.selectionStart != binding.display.selectionEnd -> {
                    pasteData.toString().let { text ->
                        calculator.replaceText(
                            filteredText = text,
                            cursorPosition = binding.display.selectionStart,
                            end = binding.display.selectionEnd
                        )
                    }
                }

                else -> {
                    pasteData.toString().let {
                        calculator.insertText(
                            filteredText = it,
                            cursorPosition = binding.display.selectionStart
                        )
                    }
                }
            }
        }
    }

    /**
     * Called once after each evaluation so the host can close the calculator.
     */
    interface Delegate {
        fun closeCalculator()
    }

}
