/*
 * Holds the category dialog's root, category picker and submit and cancel controls, passed in
 * already found. The constructor stores them, and getRoot returns the ConstraintLayout root.
 */
package appset;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout;

/**
 * Views of the category bottom dialog (layout dialog_category), bound by hand in CategoryBottomDialog.
 */
public final class DialogCategoryBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final CategoryLayout categoryLayout;
    @NonNull public final TextView submitButton;
    @NonNull public final TextView cancelButton;

    /**
     * submitButton and cancelButton share the TextView type, so swapping them still compiles.
     * Nothing is looked up or checked here.
     */
    public DialogCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull CategoryLayout categoryLayout,
                                 @NonNull TextView submitButton, @NonNull TextView cancelButton) {
        this.rootView = rootView;
        this.categoryLayout = categoryLayout;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
