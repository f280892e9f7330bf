/*
 * Holds the rate editor's toolbar, currency and rate inputs, date fields and OK and cancel
 * buttons, all passed in already found. The constructor only stores them, and getRoot returns the
 * ConstraintLayout given as rootView.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of the currency rate editor (layout activity_rate_editor), looked up by the activity. */
public final class CyviNoBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final AppCompatButton btnCancel;
    @NonNull public final ImageView dropDownArrow;
    @NonNull public final AppCompatButton btnOk;
    @NonNull public final AppCompatAutoCompleteTextView currencyInput;
    @NonNull public final TextInputEditText dateText;
    @NonNull public final TextInputEditText yesterdayText;
    /**
     * Unlike dateText and yesterdayText, this is a TextInputLayout, the Material container that
     * carries an input's hint, not an editable field.
     */
    @NonNull public final TextInputLayout dateHint;
    @NonNull public final TextInputEditText rateInput;
    @NonNull public final Toolbar toolbar;

    /**
     * All ten views are stored as given, with no lookup, null check or copy. The argument order
     * matches the field order, from rootView first to toolbar last, which keeps a positional call
     * easy to check against the fields.
     */
    public CyviNoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnCancel,
            @NonNull ImageView dropDownArrow, @NonNull AppCompatButton btnOk,
            @NonNull AppCompatAutoCompleteTextView currencyInput, @NonNull TextInputEditText dateText,
            @NonNull TextInputEditText yesterdayText, @NonNull TextInputLayout dateHint,
            @NonNull TextInputEditText rateInput, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.dropDownArrow = dropDownArrow;
        this.btnOk = btnOk;
        this.currencyInput = currencyInput;
        this.dateText = dateText;
        this.yesterdayText = yesterdayText;
        this.dateHint = dateHint;
        this.rateInput = rateInput;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
