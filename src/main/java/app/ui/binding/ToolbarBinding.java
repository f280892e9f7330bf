package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a ConstraintLayout root and its Toolbar. Both come from the caller and are stored without
 * checks.
 */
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
}
