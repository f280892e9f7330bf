/*
 * Finds a subcategory row's name text and checkbox under a given root and wraps the three views in
 * one object. bind looks the views up in a fixed order, name first, and stops at the first one
 * that is absent; the public constructor skips every check.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

/**
 * Views of catogory_second_level_item.xml, found under the root by id.
 */
public final class CatogorySecondLevelItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView subcategoryName;

    @NonNull
    public final CheckBox subcategoryCheckbox;

    public CatogorySecondLevelItemBinding(@NonNull LinearLayout rootView, @NonNull TextView subcategoryName, @NonNull CheckBox subcategoryCheckbox) {
        this.rootView = rootView;
        this.subcategoryName = subcategoryName;
        this.subcategoryCheckbox = subcategoryCheckbox;
    }

    @NonNull
    public static CatogorySecondLevelItemBinding bind(@NonNull View root) {
        // Each result is tested right away, so when both views are absent the exception names
        // subcategoryName, the first one looked up.
        TextView subcategoryName = ViewFinder.findView(R.id.subcategoryName, root);
        if (subcategoryName == null) throw missing(R.id.subcategoryName, root);
        CheckBox subcategoryCheckbox = ViewFinder.findView(R.id.subcategoryCheckbox, root);
        if (subcategoryCheckbox == null) throw missing(R.id.subcategoryCheckbox, root);
        // The root is cast last, so a root that is not a LinearLayout throws ClassCastException
        // only after both views were found.
        return new CatogorySecondLevelItemBinding((LinearLayout) root, subcategoryName, subcategoryCheckbox);
    }

    private static NullPointerException missing(int viewId, View root) {
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(viewId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
