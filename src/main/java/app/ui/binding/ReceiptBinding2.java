/*
 * Bundles the receipt screen's views, which the activity has already found, into one object. The
 * constructor stores each reference as given. This includes snackBar, which is itself a
 * LinearTextBinding, so this binding nests another binding rather than holding only plain views.
 * getRoot returns the CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout;

/**
 * The receipt review screen (receipt_activity): the receipt's date and sum, the account and
 * category to save it under, the two switches, the item list, the save button and the message
 * bar. ReceiptActivity looks the views up itself and builds this holder.
 */
public final class ReceiptBinding2 implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final SwitchCompat descriptionSwitch;
    /**
     * A nested binding rather than a view. The bar's own views are reached through its fields, and
     * snackBar.getRoot() gives its root.
     */
    @NonNull
    public final LinearTextBinding snackBar;
    @NonNull
    public final AccountSpinner2 accountSpinner;
    @NonNull
    public final AppCompatButton addButton;
    @NonNull
    public final CategoryLayout categoryLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final RecyclerView itemsList;
    @NonNull
    public final TextView sumText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwitchCompat typeSwitch;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * The fourteen arguments are stored in the given order, with no lookup, null check or copy.
     * The two SwitchCompat parameters share a type, as do the two LinearLayout parameters.
     * Swapping descriptionSwitch with typeSwitch, or headerLayout with contentLayout, still
     * compiles but binds the wrong view.
     */
    public ReceiptBinding2(@NonNull CoordinatorLayout rootView, @NonNull SwitchCompat descriptionSwitch,
            @NonNull LinearTextBinding snackBar, @NonNull AccountSpinner2 accountSpinner, @NonNull AppCompatButton addButton,
            @NonNull CategoryLayout categoryLayout, @NonNull TextView dateText, @NonNull LinearLayout headerLayout,
            @NonNull RecyclerView itemsList, @NonNull TextView sumText, @NonNull Toolbar toolbar,
            @NonNull SwitchCompat typeSwitch, @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.descriptionSwitch = descriptionSwitch;
        this.snackBar = snackBar;
        this.accountSpinner = accountSpinner;
        this.addButton = addButton;
        this.categoryLayout = categoryLayout;
        this.dateText = dateText;
        this.headerLayout = headerLayout;
        this.itemsList = itemsList;
        this.sumText = sumText;
        this.toolbar = toolbar;
        this.typeSwitch = typeSwitch;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
