/*
 * Holds the views of a dialog layout whose root is a ScrollView: a title, a message and one
 * confirm button, each set once through the constructor. The root field is private and reached
 * only through getRoot, while the three child views are public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class DialogBinding implements ViewBinding {
    private final ScrollView rootLayout;
    public final TextView titleText;
    public final TextView messageText;
    public final AppCompatButton confirmButton;

    public DialogBinding(ScrollView rootLayout,
                         TextView titleText,
                         TextView messageText,
                         AppCompatButton confirmButton) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmButton = confirmButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
