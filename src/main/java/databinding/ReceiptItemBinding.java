/*
 * Finds a receipt row's four texts under its root and wraps them with the root in one object. The
 * private constructor leaves bind as the only way to build it, and bind looks each id up in a
 * fixed order before casting the root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midabex.melvevel.R;

/**
 * The views of one row of the receipt_item layout: its number, name, quantity and sum.
 */
public final class ReceiptItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView number;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView quantity;

    @NonNull
    public final TextView sum;

    private ReceiptItemBinding(@NonNull LinearLayout rootView, @NonNull TextView number, @NonNull TextView name,
            @NonNull TextView quantity, @NonNull TextView sum) {
        this.rootView = rootView;
        this.number = number;
        this.name = name;
        this.quantity = quantity;
        this.sum = sum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first view the row lacks. */
    @NonNull
    public static ReceiptItemBinding bind(@NonNull View rootView) {
        // The id order must match the constructor: index 0 becomes number, 1 name, 2 quantity and
        // 3 sum.
        int[] ids = {R.id.number, R.id.name, R.id.quantity, R.id.sum};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // ViewBindings.findChildViewById searches the root's children and their descendants
            // but not the root itself, and it returns null when the root is not a ViewGroup.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new ReceiptItemBinding((LinearLayout) rootView, views[0], views[1], views[2], views[3]);
    }
}
