/*
 * Holds the views of one input row under a ConstraintLayout root, which getRoot returns. The row
 * has a leading icon, a Material TextInputLayout with its TextInputEditText, a trailing icon and a
 * plain divider View. All fields are public, final and set once by the constructor, which stores
 * whatever it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView leadingIcon;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputField;
    public final ImageView trailingIcon;
    /**
     * Typed only as View, so nothing beyond the base View API is promised for the divider.
     */
    public final View dividerView;

    public InputFormBinding(ConstraintLayout rootLayout,
                            ImageView leadingIcon,
                            TextInputLayout inputLayout,
                            TextInputEditText inputField,
                            ImageView trailingIcon,
                            View dividerView) {
        this.rootLayout = rootLayout;
        this.leadingIcon = leadingIcon;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.trailingIcon = trailingIcon;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
