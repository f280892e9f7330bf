/*
 * Binds the category dialog of an SMS entry and checks that each required view exists. inflate
 * builds the layout, attaches it to the parent only when asked and passes the root to bind. bind
 * looks up seven views in a fixed order and builds the binding only when all of them are found.
 * Otherwise it throws NullPointerException naming the first one missing. The constructor only
 * stores what it is given, so code that calls it directly skips that check.
 */
package b2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

/**
 * Views of the category dialog of an SMS journal entry (layout category_dialog).
 */
public final class CategoryDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView chooseTypeOperationDialog;
    @NonNull public final AutoCompleteTextView category;
    @NonNull public final ImageView exitCategoryAtListButton;
    @NonNull public final AutoCompleteTextView subCategory;
    @NonNull public final ImageView exitSubCategoryAtListButton;
    @NonNull public final TextView exitButton;
    @NonNull public final TextView closeButton;

    /**
     * Stores the arguments as given. Three TextView, two AutoCompleteTextView and two ImageView
     * parameters share types, so a swap within a type still compiles.
     */
    public CategoryDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView chooseTypeOperationDialog,
                                 @NonNull AutoCompleteTextView category, @NonNull ImageView exitCategoryAtListButton,
                                 @NonNull AutoCompleteTextView subCategory, @NonNull ImageView exitSubCategoryAtListButton,
                                 @NonNull TextView exitButton, @NonNull TextView closeButton) {
        this.rootView = rootView;
        this.chooseTypeOperationDialog = chooseTypeOperationDialog;
        this.category = category;
        this.exitCategoryAtListButton = exitCategoryAtListButton;
        this.subCategory = subCategory;
        this.exitSubCategoryAtListButton = exitSubCategoryAtListButton;
        this.exitButton = exitButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater never attaches here. A given parent only supplies layout params, and the
        // add below is what attaches the root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.category_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws for the first required view that the layout lacks, naming it by its resource name.
     */
    @NonNull
    public static CategoryDialogBinding bind(@NonNull View rootView) {
        // id always holds the id currently being tried, so when a lookup fails and the nesting
        // falls through, it names that view. For example, if chooseTypeOperationDialog and
        // category are found but exitCategoryAtListButton is missing, id equals
        // R.id.exitCategoryAtListButton at the throw.
        int id = R.id.chooseTypeOperationDialog;
        TextView chooseType = ViewFinder.findChildViewById(id, rootView);
        if (chooseType != null) {
            id = R.id.category;
            AutoCompleteTextView category = ViewFinder.findChildViewById(id, rootView);
            if (category != null) {
                id = R.id.exitCategoryAtListButton;
                ImageView exitCategory = ViewFinder.findChildViewById(id, rootView);
                if (exitCategory != null) {
                    id = R.id.subCategory;
                    AutoCompleteTextView subCategory = ViewFinder.findChildViewById(id, rootView);
                    if (subCategory != null) {
                        id = R.id.exitSubCategoryAtListButton;
                        ImageView exitSubCategory = ViewFinder.findChildViewById(id, rootView);
                        if (exitSubCategory != null) {
                            id = R.id.exitButton;
                            TextView exitButton = ViewFinder.findChildViewById(id, rootView);
                            if (exitButton != null) {
                                id = R.id.closeButton;
                                TextView closeButton = ViewFinder.findChildViewById(id, rootView);
                                if (closeButton != null) {
                                    // Reached only when all seven views are found. The cast needs
                                    // the root to be a LinearLayout, otherwise it throws
                                    // ClassCastException.
                                    return new CategoryDialogBinding((LinearLayout) rootView, chooseType, category,
                                            exitCategory, subCategory, exitSubCategory, exitButton, closeButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a failed lookup, because every success path returns above.
        // getResourceName turns the int id into the view's resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
