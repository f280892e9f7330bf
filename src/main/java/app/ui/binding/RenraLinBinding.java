/*
 * Holds the repayment list screen's RecyclerView and add button. inflate builds the layout with no
 * parent and passes its FrameLayout root to the private constructor. The constructor finds both
 * views by id once, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.clans.fab.FloatingActionButton;
import com.midabex.newhomebuh.R;

/** Views of the list of a credit's repayments (layout renralin). */
public final class RenraLinBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final FloatingActionButton addButton;

    private RenraLinBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        addButton = rootView.findViewById(R.id.addButton);
    }

    @NonNull
    public static RenraLinBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.renralin, null, false);
        // The cast needs the layout's root element to be a FrameLayout; any other root fails here
        // with ClassCastException.
        return new RenraLinBinding((FrameLayout) root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
