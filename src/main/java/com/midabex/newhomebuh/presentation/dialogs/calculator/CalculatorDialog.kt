/*
 * Shows a calculator as a bottom sheet and, whenever the sheet stops, hands the calculator's
 * result to the attached CalculatorDelegate after stripping operator characters. onCreate reads
 * initValue only once, when it wires the CalculatorView, so setInitValue must run before the
 * dialog is first shown. The delegate only has to be attached before onStop, which reports through
 * whatever delegate is set at that moment. The view calls closeCalculator, which dismisses the
 * sheet and so leads to onStop.
 */
package com.midabex.newhomebuh.presentation.dialogs.calculator

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import databinding.CalculatorDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorView
import com.midabex.newhomebuh.presentation.customview.calculator.utils.CalculatorLogic
import com.midabex.newhomebuh.presentation.customview.calculator.utils.isOperator
import java.text.DecimalFormatSymbols
import java.util.Locale

class CalculatorDialog(context: Context, hbApp: HBApp) :
    BottomSheetDialog(context, getCurrentThemeId(hbApp)), CalculatorView.Delegate {
    private lateinit var binding: CalculatorDialogBinding
    private var delegate: CalculatorDelegate? = null
    /**
     * Read only in onCreate, so a setInitValue call after the view is built does not reach the
     * calculator.
     */
    private var initValue: String = ""

    companion object {
        /**
         * Picks the dark calculator style only when the context is an HBApp that reports a black
         * theme; any other context gets the light style.
         */
        fun getCurrentThemeId(context: Context): Int =
            if ((context as? HBApp)?.isBlackTheme() == true) R.style.Theme_Dark_CalculatorBottomSheetDialog
            else R.style.Theme_Light_CalculatorBottomSheetDialog
    }

    interface CalculatorDelegate {
        val context: Context
        fun onCalculationFinished(result: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; a missing child view fails with its resource name
        val view: View = layoutInflater.inflate(R.layout.dialog_calculator, null, false)
        // Names the view reported in the exception: the calculator view first, then the handle
        // once the calculator view has been found.
        var missingId = R.id.calculatorView
        val calculatorView = ViewBindings.findChildViewById(view, R.id.calculatorView) as CalculatorView?
        if (calculatorView != null) {
            val layout = view as ConstraintLayout
            if ((ViewBindings.findChildViewById(view, R.id.calculatorHandle) as View?) != null) {
                binding = CalculatorDialogBinding(layout, calculatorView)
                setContentView(layout)
                // Buttons are set up and this dialog is attached as the view's delegate before the
                // initial value and input field settings are applied.
                binding.calculatorView.setupButtons()
                binding.calculatorView.attachDelegate(this)
                binding.calculatorView.setInitialValue(initValue)
                binding.calculatorView.setInputFieldProperties()
                setWindowFlags()
                return
            }
            missingId = R.id.calculatorHandle
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    private fun setWindowFlags() {
        // Setting FLAG_ALT_FOCUSABLE_IM on this focusable window keeps it from interacting with
        // the input method, so the system keyboard does not open over the calculator.
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
    }

    fun attachDelegate(delegate: CalculatorDelegate) {
        this.delegate = delegate
    }

    override fun closeCalculator() {
        dismiss()
    }

    /**
     * Example: for a leading MINUS symbol, then 5, then a trailing plus operator, the leading sign
     * is kept, the plus is dropped and the result is "-5". The first character survives whenever
     * the expression has two or more characters, even when it is a digit. A lone operator
     * character comes back as an empty string.
     */
    private fun removeOperators(expression: String): String {
        val operatorSymbols = CalculatorLogic.CalculatorValues.entries
            .filter { it.isOperator() }
            .map { it.symbol }

        // Every operator character is dropped wherever it appears, except a leading sign at the
        // start of the expression, which is passed on as an ASCII '-' so the result parses.
        return expression.filterIndexed { index, c -> index == 0 && expression.length > 1 || c !in operatorSymbols }
            .replace(CalculatorLogic.CalculatorValues.MINUS.symbol, '-')
    }

    override fun onStop() {
        // Runs on every stop, including the one after closeCalculator. Nothing is reported when
        // the result is null or no delegate is attached.
        binding.calculatorView.result
            ?.let { delegate?.onCalculationFinished(removeOperators(it)) }
        super.onStop()
    }

    fun setInitValue(value: String) {
        // With a default locale whose grouping separator is ',', "1,234.50" becomes "1234.50"; the
        // decimal separator is left unchanged.
        this.initValue = value.replace(
            DecimalFormatSymbols.getInstance(Locale.getDefault()).groupingSeparator.toString(), ""
        )
    }

}
