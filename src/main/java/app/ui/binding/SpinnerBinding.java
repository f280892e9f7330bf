/*
 * Binds a layout whose root is a ConstraintLayout, after checking that three child ids exist. bind
 * stops at the first id it cannot find and reports it in a NullPointerException. Otherwise it
 * returns a binding that keeps the root and the spinner.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.textformat.ViewFinder;
import com.midabex.melvevel.R;

public final class SpinnerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Spinner spinner;

    public SpinnerBinding(@NonNull ConstraintLayout rootView,
                          @NonNull ConstraintLayout contentLayout, @NonNull Spinner spinner) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id that was not found. For
        // example, a missing spinner leaves id equal to R.id.spinner.
        missingId: {
            // In a binding made by bind, rootView and contentLayout are the same object.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.arrowImageView;
            TextView arrowImageView = ViewFinder.findChildViewById(R.id.arrowImageView, rootView);
            if (arrowImageView == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = ViewFinder.findChildViewById(R.id.spinner, rootView);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.tailImageView;
            ImageView tailImageView = ViewFinder.findChildViewById(R.id.tailImageView, rootView);
            if (tailImageView == null) {
                break missingId;
            }

            return new SpinnerBinding((ConstraintLayout) rootView, contentLayout, spinner);
        }
        // getResourceName yields the full package:type/entry name, and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
