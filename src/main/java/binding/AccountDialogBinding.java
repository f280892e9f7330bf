/*
 * Holds the seven views of the account picker, which the caller finds and passes in; nothing is
 * looked up here. getRoot returns the root typed as LinearLayout rather than the plain View that
 * ViewBinding declares.
 */
package binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the account picker dialog (layout account_dialog), bound by hand in AccountDialog.
 */
public final class AccountDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Button addButton;
    @NonNull public final TextView emptyView;
    @NonNull public final Button cancelButton;
    @NonNull public final Spinner accountSpinner;
    @NonNull public final TextView titleView;
    @NonNull public final ImageButton premiumButton;

    public AccountDialogBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
                                @NonNull TextView emptyView, @NonNull Button cancelButton,
                                @NonNull Spinner accountSpinner, @NonNull TextView titleView,
                                @NonNull ImageButton premiumButton) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.emptyView = emptyView;
        this.cancelButton = cancelButton;
        this.accountSpinner = accountSpinner;
        this.titleView = titleView;
        this.premiumButton = premiumButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
