/*
 * Binds a form with six checkboxes, several ConstraintLayout panels, four RecyclerViews, two
 * switches, two labels, three inputs, three buttons, a toolbar and a progress bar into thirty-two
 * typed fields. bind fetches each child through req in the constructor's order, casts the root to
 * ConstraintLayout and builds the object. The constructor itself only stores what it gets. There
 * is no inflate here, so callers inflate the layout first, pass its root to bind, then use getRoot
 * to attach it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.midabex.melvevel.R;

import app.textformat.ViewFinder;

public final class ProfileFormBinding implements ViewBinding {
    /**
     * Public here, unlike the private roots of some sibling bindings, so callers may reach it both
     * as a field and through getRoot.
     */
    public final ConstraintLayout rootLayout;
    public final MaterialCheckBox firstCheckBox;
    public final MaterialCheckBox secondCheckBox;
    public final ConstraintLayout firstPanel;
    public final RecyclerView firstList;
    public final ConstraintLayout secondPanel;
    public final RecyclerView secondList;
    public final TextView firstLabel;
    public final SwitchCompat firstSwitch;
    public final AppCompatButton firstButton;
    public final MaterialCheckBox thirdCheckBox;
    public final ConstraintLayout thirdPanel;
    public final RecyclerView thirdList;
    public final SwitchCompat secondSwitch;
    public final MaterialCheckBox fourthCheckBox;
    public final ConstraintLayout fourthPanel;
    public final RecyclerView fourthList;
    public final TextView secondLabel;
    public final MaterialCheckBox fifthCheckBox;
    public final TextInputEditText firstInput;
    public final MaterialCheckBox sixthCheckBox;
    public final TextInputEditText secondInput;
    public final Toolbar toolbar;
    public final ConstraintLayout footerPanel;
    public final ProgressBar progressBar;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final ImageView badgeIcon;
    /**
     * A plain EditText, unlike firstInput and secondInput, which are Material TextInputEditText.
     * req checks only presence, and the cast in bind enforces the declared class.
     */
    public final EditText noteField;
    public final LinearLayout bottomContainer;
    public final ImageView closeIcon;
    public final ConstraintLayout overlayLayout;

    /**
     * Thirty-two positional parameters with many of the same type: six MaterialCheckBox, seven
     * ConstraintLayout, four RecyclerView and three AppCompatButton. Arguments swapped between
     * same-typed neighbours still compile and put views in the wrong fields.
     */
    public ProfileFormBinding(ConstraintLayout rootLayout,
                              MaterialCheckBox firstCheckBox,
                              MaterialCheckBox secondCheckBox,
                              ConstraintLayout firstPanel,
                              RecyclerView firstList,
                              ConstraintLayout secondPanel,
                              RecyclerView secondList,
                              TextView firstLabel,
                              SwitchCompat firstSwitch,
                              AppCompatButton firstButton,
                              MaterialCheckBox thirdCheckBox,
                              ConstraintLayout thirdPanel,
                              RecyclerView thirdList,
                              SwitchCompat secondSwitch,
                              MaterialCheckBox fourthCheckBox,
                              ConstraintLayout fourthPanel,
                              RecyclerView fourthList,
                              TextView secondLabel,
                              MaterialCheckBox fifthCheckBox,
                              TextInputEditText firstInput,
                              MaterialCheckBox sixthCheckBox,
                              TextInputEditText secondInput,
                              Toolbar toolbar,
                              ConstraintLayout footerPanel,
                              ProgressBar progressBar,
                              AppCompatButton secondButton,
                              AppCompatButton thirdButton,
                              ImageView badgeIcon,
                              EditText noteField,
                              LinearLayout bottomContainer,
                              ImageView closeIcon,
                              ConstraintLayout overlayLayout) {
        this.rootLayout = rootLayout;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstPanel = firstPanel;
        this.firstList = firstList;
        this.secondPanel = secondPanel;
        this.secondList = secondList;
        this.firstLabel = firstLabel;
        this.firstSwitch = firstSwitch;
        this.firstButton = firstButton;
        this.thirdCheckBox = thirdCheckBox;
        this.thirdPanel = thirdPanel;
        this.thirdList = thirdList;
        this.secondSwitch = secondSwitch;
        this.fourthCheckBox = fourthCheckBox;
        this.fourthPanel = fourthPanel;
        this.fourthList = fourthList;
        this.secondLabel = secondLabel;
        this.fifthCheckBox = fifthCheckBox;
        this.firstInput = firstInput;
        this.sixthCheckBox = sixthCheckBox;
        this.secondInput = secondInput;
        this.toolbar = toolbar;
        this.footerPanel = footerPanel;
        this.progressBar = progressBar;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.badgeIcon = badgeIcon;
        this.noteField = noteField;
        this.bottomContainer = bottomContainer;
        this.closeIcon = closeIcon;
        this.overlayLayout = overlayLayout;
    }

    /** Binds the views of layout view_filter; a missing view is named in the exception. */
    @NonNull
    public static ProfileFormBinding bind(@NonNull View root) {
        // Each id matches its field name in snake case, and Java evaluates the arguments left to
        // right. The first id missing in this order is the one named: with both toolbar and
        // overlay_layout absent, the exception names toolbar. The root cast is the first argument,
        // so a root of another type fails with ClassCastException before any child is looked up.
        return new ProfileFormBinding((ConstraintLayout) root,
                req(root, R.id.first_check_box), req(root, R.id.second_check_box), req(root, R.id.first_panel),
                req(root, R.id.first_list), req(root, R.id.second_panel), req(root, R.id.second_list),
                req(root, R.id.first_label), req(root, R.id.first_switch), req(root, R.id.first_button),
                req(root, R.id.third_check_box), req(root, R.id.third_panel), req(root, R.id.third_list),
                req(root, R.id.second_switch), req(root, R.id.fourth_check_box), req(root, R.id.fourth_panel),
                req(root, R.id.fourth_list), req(root, R.id.second_label), req(root, R.id.fifth_check_box),
                req(root, R.id.first_input), req(root, R.id.sixth_check_box), req(root, R.id.second_input),
                req(root, R.id.toolbar), req(root, R.id.footer_panel), req(root, R.id.progress_bar),
                req(root, R.id.second_button), req(root, R.id.third_button), req(root, R.id.badge_icon),
                req(root, R.id.note_field), req(root, R.id.bottom_container), req(root, R.id.close_icon),
                req(root, R.id.overlay_layout));
    }

    /**
     * T is inferred from the constructor parameter each call fills, and req returns it through an
     * unchecked generic. A view of the wrong class throws ClassCastException in bind at that
     * argument, while an absent one throws NullPointerException here with the id's resource name.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the message
            // points at the layout id instead of a number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
