/*
 * Binds an already inflated detail view. bind looks up five required child views by id through
 * ViewFinder and turns the first missing one into a NullPointerException that names its resource.
 * It then casts the root to LinearLayout and stores everything in public final fields. getRoot
 * returns that root, and the class holds no other state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

public final class DetailBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView valueText;
    public final TextView descriptionText;
    public final Button actionButton;
    public final NestedScrollView scrollView;

    public DetailBinding(LinearLayout rootLayout,
                         TextView titleText,
                         TextView valueText,
                         TextView descriptionText,
                         Button actionButton,
                         NestedScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.descriptionText = descriptionText;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
    }

    /**
     * Lookups run in a fixed order (title, value, description, action button, scroll view) and
     * stop at the first failure, so only that view is named even if several are absent.
     */
    public static DetailBinding bind(@NonNull View root) {
        final int titleId = R.id.titleText;
        TextView titleText = ViewFinder.findView(titleId, root);
        if (titleText == null) {
            throw missing(titleId, root);
        }
        final int valueId = R.id.valueText;
        TextView valueText = ViewFinder.findView(valueId, root);
        if (valueText == null) {
            throw missing(valueId, root);
        }
        final int descriptionId = R.id.descriptionText;
        TextView descriptionText = ViewFinder.findView(descriptionId, root);
        if (descriptionText == null) {
            throw missing(descriptionId, root);
        }
        final int actionId = R.id.actionButton;
        Button actionButton = ViewFinder.findView(actionId, root);
        if (actionButton == null) {
            throw missing(actionId, root);
        }
        final int scrollId = R.id.detailScrollView;
        NestedScrollView scrollView = ViewFinder.findView(scrollId, root);
        if (scrollView == null) {
            throw missing(scrollId, root);
        }
        // The cast comes after all lookups, so a root that holds every view but is not a
        // LinearLayout fails with ClassCastException rather than with a missing-view error.
        final LinearLayout rootLayout = (LinearLayout) root;

        return new DetailBinding(
                rootLayout,
                titleText,
                valueText,
                descriptionText,
                actionButton,
                scrollView
        );
    }

    /**
     * Builds rather than throws the exception, so callers write throw missing(...) and the branch
     * visibly ends there; getResourceName yields the package:type/name form used in the message.
     */
    private static NullPointerException missing(int viewId, View root) {
        String resourceName = root.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
