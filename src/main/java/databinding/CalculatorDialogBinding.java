/*
 * Pairs the calculator sheet's ConstraintLayout root with its CalculatorView. The constructor only
 * stores the two views it is given.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorView;

/**
 * Views of the calculator sheet (layout dialog_calculator), bound by hand in CalculatorDialog.
 */
public final class CalculatorDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CalculatorView calculatorView;

    /**
     * Nothing is looked up here, so the caller must pass the calculator found under this root.
     */
    public CalculatorDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CalculatorView calculatorView) {
        this.rootView = rootView;
        this.calculatorView = calculatorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
