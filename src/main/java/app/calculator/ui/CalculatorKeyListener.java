/*
 * Forwards every key event on the view it is attached to into CalculatorView.handleKeyEvent.
 */
package app.calculator.ui;

import android.view.KeyEvent;
import android.view.View;

import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorView;

public final class CalculatorKeyListener implements View.OnKeyListener {
    public final CalculatorView calculatorView;

    public CalculatorKeyListener(CalculatorView calculatorView) {
        this.calculatorView = calculatorView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        this.calculatorView.handleKeyEvent(keyCode, event);
        // Returning true reports every key as consumed, so Android does no default handling of it.
        return true;
    }
}
