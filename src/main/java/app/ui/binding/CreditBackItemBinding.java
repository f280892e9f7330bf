/*
 * Holds the views of one repayment row, passed in by whoever finds them. The constructor only
 * stores them, and getRoot returns the row's ConstraintLayout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of one repayment row (layout credit_back_item), looked up by the list adapter. */
public final class CreditBackItemBinding implements ViewBinding {
    @NonNull public final ImageView accountIcon;
    @NonNull public final TextView accountName;
    @NonNull public final ConstraintLayout creditBackItemLayout;
    @NonNull public final TextView date;
    @NonNull public final AppCompatCheckBox multipleCheckBox;
    @NonNull public final TextView note;
    @NonNull public final TextView amount;

    /**
     * Arguments are stored as given, with no lookup or check. The layout comes third, between the
     * account name and the date, and it is what getRoot returns.
     */
    public CreditBackItemBinding(@NonNull ImageView accountIcon, @NonNull TextView accountName,
            @NonNull ConstraintLayout creditBackItemLayout, @NonNull TextView date,
            @NonNull AppCompatCheckBox multipleCheckBox, @NonNull TextView note, @NonNull TextView amount) {
        this.accountIcon = accountIcon;
        this.accountName = accountName;
        this.creditBackItemLayout = creditBackItemLayout;
        this.date = date;
        this.multipleCheckBox = multipleCheckBox;
        this.note = note;
        this.amount = amount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return creditBackItemLayout;
    }
}
