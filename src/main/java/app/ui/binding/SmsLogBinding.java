/*
 * Keeps the SMS journal's views in one holder after the activity has found them. The constructor
 * stores each argument as given, and getRoot returns the CoordinatorLayout. The binding does no
 * lookup and holds no other state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The SMS journal screen (activity_sms_log): the list, its loading and empty states, the request
 * for the SMS permission, the load-more button, the scroll-up button and the toolbar.
 * SmsLogActivity looks the views up itself and builds this holder.
 */
public final class SmsLogBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final Button loadMoreButton;
    @NonNull
    public final TextView emptyText;
    /**
     * This is the Material floating action button, a different class from the one RenraLinBinding
     * holds, so the two fields are not interchangeable.
     */
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final TextView permissionText;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * A LinearLayout held apart from permissionText, so the container and its text are reachable
     * separately.
     */
    @NonNull
    public final LinearLayout permissionContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The nine arguments are stored in parameter order. emptyText and permissionText are both
     * TextView, so swapping them still compiles but binds the wrong view.
     */
    public SmsLogBinding(@NonNull CoordinatorLayout rootView, @NonNull Button loadMoreButton, @NonNull TextView emptyText,
            @NonNull FloatingActionButton fab, @NonNull TextView permissionText, @NonNull ProgressBar progressBar,
            @NonNull LinearLayout permissionContainer, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.loadMoreButton = loadMoreButton;
        this.emptyText = emptyText;
        this.fab = fab;
        this.permissionText = permissionText;
        this.progressBar = progressBar;
        this.permissionContainer = permissionContainer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
