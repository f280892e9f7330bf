/*
 * Keeps an account row's checkbox, preview image and name, and stores no root; getRoot derives it
 * from the checkbox.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of item_account.xml, found under the root by id.
 */
public final class ItemAccountBinding implements ViewBinding {
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView preview;

    @NonNull
    public final TextView nameView;

    public ItemAccountBinding(@NonNull CheckBox checkBox, @NonNull ImageView preview, @NonNull TextView nameView) {
        this.checkBox = checkBox;
        this.preview = preview;
        this.nameView = nameView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the checkbox's direct parent as the row's root, so the checkbox must be attached
        // directly under that root when this is called.
        return (View) checkBox.getParent();
    }
}
