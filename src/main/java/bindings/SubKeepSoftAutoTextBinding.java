/*
 * Holds the six views of one category field as the caller passes them: the root, an inner
 * container, the save and arrow icons, the auto-complete text and its Material TextInputLayout.
 * getRoot returns rootView typed as ConstraintLayout.
 */
package bindings;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of one category field (layout sub_keep_soft_auto_text), bound by hand in SubKeepSoftAutoText.
 */
public final class SubKeepSoftAutoTextBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final ImageView saveIcon;
    /**
     * Also a ConstraintLayout, like rootView. getRoot returns rootView and never this one.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final ImageView arrowIcon;
    /**
     * An AppCompatAutoCompleteTextView, so the suggestion list and adapter calls apply to it
     * directly.
     */
    @NonNull public final AppCompatAutoCompleteTextView autoText;
    @NonNull public final TextInputLayout inputLayout;

    public SubKeepSoftAutoTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView saveIcon,
                                      @NonNull ConstraintLayout container, @NonNull ImageView arrowIcon,
                                      @NonNull AppCompatAutoCompleteTextView autoText,
                                      @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.saveIcon = saveIcon;
        this.container = container;
        this.arrowIcon = arrowIcon;
        this.autoText = autoText;
        this.inputLayout = inputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
