/*
 * Holds the views of a settings form under a LinearLayout root. The form has an enabled switch,
 * two text inputs, two spinners, a toolbar, save and cancel buttons, two row layouts with three
 * icons, and a RecyclerView of options. The constructor stores fifteen references as given;
 * nothing here inflates, finds or checks them. The caller must supply views from the same tree,
 * and getRoot returns the root it was handed.
 */
package app.ui.binding;

import android.view.View;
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

public final class SettingsBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final SwitchCompat enabledSwitch;
    public final TextInputEditText nameField;
    public final TextInputEditText valueField;
    public final Spinner unitSpinner;
    public final Spinner currencySpinner;
    public final Toolbar toolbar;
    public final AppCompatButton saveButton;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final AppCompatButton cancelButton;
    public final RecyclerView optionList;

    /**
     * Same-typed parameters can be swapped without a compile error: unitSpinner and
     * currencySpinner, nameField and valueField, firstRow and secondRow, and the three icons.
     * saveButton and cancelButton share a type too, though they sit apart in the order.
     */
    public SettingsBinding(LinearLayout rootLayout,
                           SwitchCompat enabledSwitch,
                           TextInputEditText nameField,
                           TextInputEditText valueField,
                           Spinner unitSpinner,
                           Spinner currencySpinner,
                           Toolbar toolbar,
                           AppCompatButton saveButton,
                           LinearLayout firstRow,
                           LinearLayout secondRow,
                           ImageView firstIcon,
                           ImageView secondIcon,
                           ImageView thirdIcon,
                           AppCompatButton cancelButton,
                           RecyclerView optionList) {
        this.rootLayout = rootLayout;
        this.enabledSwitch = enabledSwitch;
        this.nameField = nameField;
        this.valueField = valueField;
        this.unitSpinner = unitSpinner;
        this.currencySpinner = currencySpinner;
        this.toolbar = toolbar;
        this.saveButton = saveButton;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.cancelButton = cancelButton;
        this.optionList = optionList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
