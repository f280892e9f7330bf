/*
 * Pairs the account sheet's root layout with its list, so the dialog reaches both through one
 * object built from views it found itself.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the account bottom sheet (layout account_bottom_dialog), bound by hand in AccountBottomDialog.
 */
public final class AccountDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public AccountDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the layout passed to the constructor, the one view to show as the sheet's content.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
