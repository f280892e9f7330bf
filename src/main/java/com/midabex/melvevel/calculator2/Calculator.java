package com.midabex.melvevel.calculator2;

import android.content.Intent;
import android.os.Bundle;

import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorView;

/**
 * The old editors' calculator screen. It starts from the amount handed over as the intent's action
 * (launchSubActivity's third argument) and, on "=", returns the result the same way, as the action
 * of the result intent, which keeps the caller's extras (valueDecimals).
 */
public class Calculator extends BaseActivity implements CalculatorView.Delegate {
    private CalculatorView calculatorView;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        calculatorView = new CalculatorView(this, null);
        setContentView(calculatorView);
        calculatorView.setupButtons();
        calculatorView.attachDelegate(this);
        String value = getIntent().getAction();
        calculatorView.setInitialValue(value == null ? "" : value);
        calculatorView.setInputFieldProperties();
    }

    @Override
    public void closeCalculator() {
        String result = calculatorView.getResult();
        if (result != null) {
            setResult(RESULT_OK, new Intent(result).putExtras(getIntent()));
        }
        finish();
    }
}
