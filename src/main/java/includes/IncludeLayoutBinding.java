package includes;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The "nothing here yet" block included in the budget list (include_layout). */
public final class IncludeLayoutBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    public IncludeLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
