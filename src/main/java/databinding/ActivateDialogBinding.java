/*
 * Groups the activation sheet's scrolling root, its two text views and its update button. The
 * constructor only stores the views it is given, so each field is exactly what was passed in.
 */
package databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the activation sheet (layout dialog_activate), bound by hand in ActivateDialog.
 */
public final class ActivateDialogBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final TextView activate1Text;

    @NonNull
    public final TextView activate2Text;

    @NonNull
    public final AppCompatButton update;

    public ActivateDialogBinding(@NonNull ScrollView rootView, @NonNull TextView activate1Text,
            @NonNull TextView activate2Text, @NonNull AppCompatButton update) {
        this.rootView = rootView;
        this.activate1Text = activate1Text;
        this.activate2Text = activate2Text;
        this.update = update;
    }

    /**
     * Gives back the ScrollView from the constructor, typed as ScrollView so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
