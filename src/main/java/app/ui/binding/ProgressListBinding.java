/*
 * Holds the views of a screen with a toolbar, a ProgressBar and a RecyclerView under a
 * CoordinatorLayout root, which getRoot returns. The constructor stores the four references as
 * given, and nothing here finds or checks them. The caller builds the tree and supplies matching
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
    public final CoordinatorLayout rootLayout;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final RecyclerView itemList;

    public ProgressListBinding(CoordinatorLayout rootLayout,
                               Toolbar toolbar,
                               ProgressBar progressBar,
                               RecyclerView itemList) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
