/*
 * Bundles fifteen views of the account editor, the root included, into one object. The constructor
 * stores each argument in the field of the same name and checks nothing, so each field holds
 * whatever the caller passed in that parameter position. The root stays private and is reached
 * only through getRoot.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of the account editor (activity_settings_mvi) that the screen keeps; AccountEditorActivity
 * looks them up itself and builds this holder.
 */
public final class ActivitySettingsMviBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SwitchCompat checkBox;
    @NonNull
    public final TextInputEditText etAccountName;
    @NonNull
    public final TextInputEditText etAccountType;
    @NonNull
    public final Spinner spinner3;
    @NonNull
    public final Spinner spinner2;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AppCompatButton btnBack;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView imageSpinnerBtn;
    @NonNull
    public final ImageView numbersSpinnerBtn;
    @NonNull
    public final ImageView btAddAccountDetail;
    @NonNull
    public final AppCompatButton updateAccountDetailsButton;
    @NonNull
    public final RecyclerView rvBalances;

    /**
     * Parameters of the same type sit next to each other, so swapping two of them still compiles
     * but wires the wrong view. For example, etAccountName comes before etAccountType, and
     * spinner3 before spinner2. The two AppCompatButton and three ImageView parameters are spread
     * out, but they are just as easy to mix up.
     */
    public ActivitySettingsMviBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchCompat checkBox,
            @NonNull TextInputEditText etAccountName,
            @NonNull TextInputEditText etAccountType,
            @NonNull Spinner spinner3,
            @NonNull Spinner spinner2,
            @NonNull Toolbar toolbar,
            @NonNull AppCompatButton btnBack,
            @NonNull LinearLayout cardLayout,
            @NonNull LinearLayout linearLayout,
            @NonNull ImageView imageSpinnerBtn,
            @NonNull ImageView numbersSpinnerBtn,
            @NonNull ImageView btAddAccountDetail,
            @NonNull AppCompatButton updateAccountDetailsButton,
            @NonNull RecyclerView rvBalances) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.etAccountName = etAccountName;
        this.etAccountType = etAccountType;
        this.spinner3 = spinner3;
        this.spinner2 = spinner2;
        this.toolbar = toolbar;
        this.btnBack = btnBack;
        this.cardLayout = cardLayout;
        this.linearLayout = linearLayout;
        this.imageSpinnerBtn = imageSpinnerBtn;
        this.numbersSpinnerBtn = numbersSpinnerBtn;
        this.btAddAccountDetail = btAddAccountDetail;
        this.updateAccountDetailsButton = updateAccountDetailsButton;
        this.rvBalances = rvBalances;
    }

    /**
     * Returns the private root, typed as LinearLayout rather than View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
