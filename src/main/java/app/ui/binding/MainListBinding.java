/*
 * Holds the views of a list screen: an app bar with its toolbar, a RecyclerView, an add button, an
 * empty-state container with its text, and an included section kept as an IncludeLayoutBinding.
 * The constructor stores the references as given. The CoordinatorLayout root is private and
 * reached only through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;

import includes.IncludeLayoutBinding;

public final class MainListBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;
    public final AppBarLayout appBar;
    public final Toolbar toolbar;
    public final RecyclerView itemList;
    public final IncludeLayoutBinding contentView;
    /**
     * A FloatingActionButton from the clans fab library, not the Material one, so its methods
     * follow that library.
     */
    public final FloatingActionButton addButton;
    public final LinearLayout emptyContainer;
    public final TextView emptyText;

    public MainListBinding(CoordinatorLayout rootLayout,
                           AppBarLayout appBar,
                           Toolbar toolbar,
                           RecyclerView itemList,
                           IncludeLayoutBinding contentView,
                           FloatingActionButton addButton,
                           LinearLayout emptyContainer,
                           TextView emptyText) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.itemList = itemList;
        this.contentView = contentView;
        this.addButton = addButton;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
