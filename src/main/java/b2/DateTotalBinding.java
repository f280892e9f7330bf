/*
 * Holds the four views of one date row: the date text, the total, the drop-down image and the
 * button view. bind looks each one up under the given root through ViewFinder and throws at the
 * first id it cannot find, so a binding is only built when all four are present. getRoot hands
 * back the view that was passed to bind.
 */
package b2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

/**
 * Views of activity_home_buh_date_list_item.xml, found under the root by id.
 */
public final class DateTotalBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView totalSum;

    @NonNull
    public final ImageView dateTotalDropDown;

    @NonNull
    public final View dateTotalButton;

    public DateTotalBinding(@NonNull View rootView, @NonNull TextView dateText, @NonNull TextView totalSum, @NonNull ImageView dateTotalDropDown, @NonNull View dateTotalButton) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.totalSum = totalSum;
        this.dateTotalDropDown = dateTotalDropDown;
        this.dateTotalButton = dateTotalButton;
    }

    @NonNull
    public static DateTotalBinding bind(@NonNull View root) {
        // Lookups run in field order, and the first missing view ends bind, so ids after it are
        // never looked up.
        TextView dateText = ViewFinder.findView(R.id.dateText, root);
        if (dateText == null) throw missing(R.id.dateText, root);
        TextView totalSum = ViewFinder.findView(R.id.totalSum, root);
        if (totalSum == null) throw missing(R.id.totalSum, root);
        ImageView dateTotalDropDown = ViewFinder.findView(R.id.dateTotalDropDown, root);
        if (dateTotalDropDown == null) throw missing(R.id.dateTotalDropDown, root);
        View dateTotalButton = ViewFinder.findView(R.id.dateTotalButton, root);
        if (dateTotalButton == null) throw missing(R.id.dateTotalButton, root);
        return new DateTotalBinding(root, dateText, totalSum, dateTotalDropDown, dateTotalButton);
    }

    /**
     * Builds the exception for bind to throw; the message uses the id's resource name from the
     * root's resources rather than the raw int value.
     */
    private static NullPointerException missing(int viewId, View root) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(viewId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
