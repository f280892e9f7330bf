/*
 * Holds the views of the expense or income editor after checking that each one is present. inflate
 * builds the layout with no parent and hands the root to the private constructor. The constructor
 * fetches every view through find and casts it to its field's type. find throws at the first id
 * the layout lacks and names it in the message, so no binding is returned with a view missing. A
 * view of the wrong type fails its cast instead. After construction, the binding only hands out
 * these references and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midabex.newhomebuh.R;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout;

import app.textformat.ViewFinder;

/** The views of the expense or income editor (expenses_editor) that ExpensesEditorActivity uses. */
public final class ExpensesEditorBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextInputEditText date;
    @NonNull
    public final TextInputEditText dateYesterday;
    @NonNull
    public final TextInputLayout dateYesterdayLayout;
    @NonNull
    public final CategoryLayout categoryLayout;
    @NonNull
    public final TextInputEditText money;
    @NonNull
    public final TextInputLayout sumLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView currency;
    @NonNull
    public final TextInputLayout currencyLayout;
    @NonNull
    public final ImageView arrowCurrencyDropDownImage;
    @NonNull
    public final TextInputEditText rate;
    @NonNull
    public final TextInputLayout rateLayout;
    @NonNull
    public final TextInputEditText discount;
    @NonNull
    public final TextInputLayout discountLayout;
    @NonNull
    public final TextInputEditText quantity;
    @NonNull
    public final TextInputLayout quantityLayout;
    @NonNull
    public final AppCompatAutoCompleteTextView unit;
    @NonNull
    public final TextInputLayout unitLayout;
    @NonNull
    public final ImageView arrowUnitDropdownImage;
    @NonNull
    public final SwitchCompat multiplySwitch;
    @NonNull
    public final TextView multiplyLabel;
    @NonNull
    public final TextInputEditText note;
    @NonNull
    public final AccountSpinner2 accountSpinner;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AppCompatButton btnOk;
    @NonNull
    public final AppCompatButton btnMore;
    @NonNull
    public final AppCompatButton btnCancel;

    /**
     * The lookups run in field order, from date first to btnCancel last. When several views are
     * missing, the exception names the earliest one in this list, and the rest are never tried.
     */
    private ExpensesEditorBinding(@NonNull View root) {
        rootView = root;
        date = (TextInputEditText) find(root, R.id.date);
        dateYesterday = (TextInputEditText) find(root, R.id.dateYesterday);
        dateYesterdayLayout = (TextInputLayout) find(root, R.id.dateYesterdayLayout);
        categoryLayout = (CategoryLayout) find(root, R.id.categoryLayout);
        money = (TextInputEditText) find(root, R.id.money);
        sumLayout = (TextInputLayout) find(root, R.id.sumLayout);
        currency = (AppCompatAutoCompleteTextView) find(root, R.id.currency);
        currencyLayout = (TextInputLayout) find(root, R.id.currencyLayout);
        arrowCurrencyDropDownImage = (ImageView) find(root, R.id.arrowCurrencyDropDownImage);
        rate = (TextInputEditText) find(root, R.id.rate);
        rateLayout = (TextInputLayout) find(root, R.id.rateLayout);
        discount = (TextInputEditText) find(root, R.id.discount);
        discountLayout = (TextInputLayout) find(root, R.id.discountLayout);
        quantity = (TextInputEditText) find(root, R.id.quantity);
        quantityLayout = (TextInputLayout) find(root, R.id.quantityLayout);
        unit = (AppCompatAutoCompleteTextView) find(root, R.id.unit);
        unitLayout = (TextInputLayout) find(root, R.id.unitLayout);
        arrowUnitDropdownImage = (ImageView) find(root, R.id.arrowUnitDropdownImage);
        multiplySwitch = (SwitchCompat) find(root, R.id.multiplySwitch);
        multiplyLabel = (TextView) find(root, R.id.multiplyLabel);
        note = (TextInputEditText) find(root, R.id.note);
        accountSpinner = (AccountSpinner2) find(root, R.id.accountSpinner);
        toolbar = (Toolbar) find(root, R.id.toolbar);
        btnOk = (AppCompatButton) find(root, R.id.btnOk);
        btnMore = (AppCompatButton) find(root, R.id.btnMore);
        btnCancel = (AppCompatButton) find(root, R.id.btnCancel);
    }

    /** A view of the layout, or NullPointerException naming the missing one. */
    private static View find(View root, int id) {
        // ViewFinder takes the id first and the root second. A null result is treated as the view
        // being absent.
        View view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            // getResourceName turns the int id into its full package:type/entry name, such as the
            // one ending in id/money for money, so the message shows a readable name rather than a
            // number.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpensesEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container until the caller
        // adds it somewhere.
        return new ExpensesEditorBinding(inflater.inflate(R.layout.expenses_editor, null, false));
    }
}
