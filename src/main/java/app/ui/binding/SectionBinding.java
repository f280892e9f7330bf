/*
 * Binds a section whose root is a LinearLayout holding a horizontalList child. bind finds that
 * child through ViewFinder and throws a NullPointerException naming the id if it is absent, then
 * casts the root and builds the binding. HomeScreenBinding calls this bind for its premium
 * section, and DrawerHomeBinding keeps a field of this type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

public final class SectionBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;

    public SectionBinding(LinearLayout rootLayout,
                          LinearLayout contentLayout,
                          LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    public static SectionBinding bind(@NonNull View root) {
        final LinearLayout contentLayout;
        final LinearLayout rootLayout;

        final int contentId = R.id.horizontalList;
        contentLayout = ViewFinder.findView(contentId, root);
        if (contentLayout == null) {
            throw missing(contentId, root);
        }

        // Cast after the lookup, so a missing horizontalList is reported before a wrong root type,
        // which raises ClassCastException.
        rootLayout = (LinearLayout) root;

        // The root view fills both the first and the third slot
        return new SectionBinding(
                rootLayout,
                contentLayout,
                rootLayout
        );
    }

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
