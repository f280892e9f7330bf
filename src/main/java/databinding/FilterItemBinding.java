/*
 * Keeps a filter chip's text and remove icon, and stores no root of its own.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of filter_item.xml, found under the root by id.
 */
public final class FilterItemBinding implements ViewBinding {
    @NonNull
    public final TextView filterTextView;

    @NonNull
    public final ImageView removeItemImageView;

    public FilterItemBinding(@NonNull TextView filterTextView, @NonNull ImageView removeItemImageView) {
        this.filterTextView = filterTextView;
        this.removeItemImageView = removeItemImageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The root is the text view's direct parent at call time, so the text must sit directly
        // under the layout root and be attached to it.
        return (View) filterTextView.getParent();
    }
}
