package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;

/**
 * Holds one reference to each view of the account form layout, so callers reach views without
 * lookups. Every field is final and non-null, so every view must exist when the binding is built.
 */
public final class AccountFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final AppCompatAutoCompleteTextView accountAutoComplete;

    @NonNull
    public final AccountSpinner2 accountSpinner;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final TextInputLayout currencyLayout;

    @NonNull
    public final TextInputEditText dateEditText;

    @NonNull
    public final AppCompatAutoCompleteTextView currencyAutoComplete;

    @NonNull
    public final TextInputLayout descriptionLayout;

    @NonNull
    public final AppCompatAutoCompleteTextView categoryAutoComplete;

    @NonNull
    public final ImageView editImageView;

    @NonNull
    public final AppCompatAutoCompleteTextView typeAutoComplete;

    @NonNull
    public final TextInputEditText extraEditText;

    @NonNull
    public final View divider;

    @NonNull
    public final SwitchCompat enabledSwitch;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextInputEditText descriptionEditText;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextInputEditText tagEditText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextInputEditText nameEditText;

    @NonNull
    public final TextInputEditText amountEditText;

    @NonNull
    public final TextInputLayout tagLayout;

    @NonNull
    public final ImageView leftImageView;

    @NonNull
    public final AppCompatButton saveButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextInputEditText timeEditText;

    @NonNull
    public final TextInputLayout ledgerLayout;

    @NonNull
    public final ImageView rightImageView;

    @NonNull
    public final TextInputLayout noteLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextInputEditText noteEditText;

    @NonNull
    public final AppCompatAutoCompleteTextView ledgerAutoComplete;

    /**
     * Arguments are positional, and their order differs from the field order. Many share a type:
     * eight TextInputEditText, five AppCompatAutoCompleteTextView, five ImageView and five
     * TextInputLayout. Swapping two arguments of the same type still compiles and silently wires
     * the wrong view, so callers must follow this parameter list exactly.
     */
    public AccountFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImageView, @NonNull ImageView iconImageView, @NonNull ImageView editImageView, @NonNull AppCompatButton saveButton, @NonNull AppCompatButton cancelButton, @NonNull AccountSpinner2 accountSpinner, @NonNull AppCompatAutoCompleteTextView accountAutoComplete, @NonNull TextInputEditText nameEditText, @NonNull TextInputEditText descriptionEditText, @NonNull TextInputLayout descriptionLayout, @NonNull TextInputEditText amountEditText, @NonNull ConstraintLayout contentLayout, @NonNull SwitchCompat enabledSwitch, @NonNull AppCompatAutoCompleteTextView categoryAutoComplete, @NonNull AppCompatAutoCompleteTextView typeAutoComplete, @NonNull AppCompatAutoCompleteTextView currencyAutoComplete, @NonNull TextInputLayout currencyLayout, @NonNull AppCompatAutoCompleteTextView ledgerAutoComplete, @NonNull TextInputLayout ledgerLayout, @NonNull TextInputEditText dateEditText, @NonNull TextInputEditText timeEditText, @NonNull TextInputEditText noteEditText, @NonNull TextInputLayout noteLayout, @NonNull TextInputEditText tagEditText, @NonNull TextInputLayout tagLayout, @NonNull TextInputEditText extraEditText, @NonNull TextView titleView, @NonNull Toolbar toolbar, @NonNull TextView subtitleView, @NonNull ImageView leftImageView, @NonNull ImageView rightImageView, @NonNull View divider) {
        this.rootView = rootView;
        this.backImageView = backImageView;
        this.iconImageView = iconImageView;
        this.editImageView = editImageView;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.accountSpinner = accountSpinner;
        this.accountAutoComplete = accountAutoComplete;
        this.nameEditText = nameEditText;
        this.descriptionEditText = descriptionEditText;
        this.descriptionLayout = descriptionLayout;
        this.amountEditText = amountEditText;
        // contentLayout is a separate field from rootView and is not what getRoot returns.
        this.contentLayout = contentLayout;
        this.enabledSwitch = enabledSwitch;
        this.categoryAutoComplete = categoryAutoComplete;
        this.typeAutoComplete = typeAutoComplete;
        this.currencyAutoComplete = currencyAutoComplete;
        this.currencyLayout = currencyLayout;
        this.ledgerAutoComplete = ledgerAutoComplete;
        this.ledgerLayout = ledgerLayout;
        this.dateEditText = dateEditText;
        this.timeEditText = timeEditText;
        this.noteEditText = noteEditText;
        this.noteLayout = noteLayout;
        this.tagEditText = tagEditText;
        this.tagLayout = tagLayout;
        this.extraEditText = extraEditText;
        this.titleView = titleView;
        this.toolbar = toolbar;
        this.subtitleView = subtitleView;
        this.leftImageView = leftImageView;
        this.rightImageView = rightImageView;
        this.divider = divider;
    }

    /**
     * Returns the outermost layout, the view that gets attached to a parent; it never returns
     * contentLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
