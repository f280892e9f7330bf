/*
 * Inflates the toolbar layout and keeps its ConstraintLayout root and the Toolbar inside it;
 * getRoot returns the root for the caller to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

public final class ToolbarBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final Toolbar toolbar;

    public ToolbarBinding(ConstraintLayout rootLayout,
                          Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the tree comes back unattached and the root's own layout attributes take
        // effect only once a caller adds it to a container.
        View root = inflater.inflate(R.layout.toolbar, null, false);
        // Both casts run on the views as found: a root of another type throws ClassCastException,
        // while a missing toolbar id gives null, which the cast lets through into the field.
        return new ToolbarBinding((ConstraintLayout) root, (Toolbar) root.findViewById(R.id.toolbar));
    }
}
