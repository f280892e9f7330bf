/*
 * Finds the four views of a start balance row under its root and wraps them, with the root, in one
 * object. Because the constructor is private, bind is the only way to build it. bind looks the ids
 * up in array order and casts each result by its position.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

/** The views of one start balance row (item_editor_account): currency, sum, date and date button. */
public final class ItemEditorAccountBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView textViewCurrency;
    @NonNull
    public final TextInputEditText editTextSum;
    @NonNull
    public final TextInputEditText dateEdit;
    @NonNull
    public final ImageButton imageButton;

    private ItemEditorAccountBinding(@NonNull View rootView, @NonNull TextView textViewCurrency,
                                     @NonNull TextInputEditText editTextSum,
                                     @NonNull TextInputEditText dateEdit, @NonNull ImageButton imageButton) {
        this.rootView = rootView;
        this.textViewCurrency = textViewCurrency;
        this.editTextSum = editTextSum;
        this.dateEdit = dateEdit;
        this.imageButton = imageButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditorAccountBinding bind(@NonNull View rootView) {
        // The order of ids must match the casts and constructor arguments below: index 0 becomes a
        // TextView, 1 and 2 become TextInputEditText, and 3 becomes an ImageButton.
        int[] ids = {R.id.textViewCurrency, R.id.editTextSum, R.id.dateEdit, R.id.imageButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(ids[i], rootView);
            // The loop stops at the first absent id. For example, if the sum field is missing, the
            // currency text was already found and the message names editTextSum, while dateEdit
            // and imageButton are never looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ItemEditorAccountBinding(rootView, (TextView) views[0], (TextInputEditText) views[1],
                (TextInputEditText) views[2], (ImageButton) views[3]);
    }
}
