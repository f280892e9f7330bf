/*
 * Holds typed references to the views of one inflated form layout so callers reach them as fields
 * rather than by repeated lookups. The static bind method takes the inflated root, finds each
 * child by resource id, casts it to the field's declared type and passes the results to the
 * constructor. The constructor only stores them. getRoot hands back the root for attaching to a
 * parent. The fields are final, so a binding keeps pointing at the views found by the bind call
 * that made it, and nothing here reads or changes view state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midabex.newhomebuh.R;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;

public final class AccountFormBinding implements ViewBinding {
    /**
     * Must be a ConstraintLayout because bind casts the root it is given to this type. Any other
     * root class throws ClassCastException before a single child is looked up.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView creditStatusArrow;

    @NonNull
    public final AppCompatAutoCompleteTextView creditStatus;

    /**
     * Typed as the custom AccountSpinner2, so the layout must declare that class or a subclass at
     * this id, or the cast in bind fails.
     */
    @NonNull
    public final AccountSpinner2 accountSpinner;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final TextInputLayout dateYesterdayLayout;

    @NonNull
    public final TextInputEditText date;

    @NonNull
    public final AppCompatAutoCompleteTextView typePeriod;

    @NonNull
    public final TextInputLayout typePeriodLayout;

    @NonNull
    public final AppCompatAutoCompleteTextView currency;

    @NonNull
    public final ImageView nameCreditorArrow;

    @NonNull
    public final AppCompatAutoCompleteTextView typePercent;

    @NonNull
    public final TextInputEditText money;

    /**
     * Declared as plain View, the only field with no narrower type, so any view class at this id
     * binds without a cast error.
     */
    @NonNull
    public final View payTableDivider;

    /**
     * The layout must use SwitchCompat or a subclass here. android.widget.Switch is a different
     * class and would fail the cast in bind.
     */
    @NonNull
    public final SwitchCompat annuity;

    @NonNull
    public final ImageView currencyArrow;

    @NonNull
    public final TextInputEditText note;

    @NonNull
    public final TextView payTable;

    @NonNull
    public final TextInputEditText rate;

    /**
     * Typed as the AndroidX Toolbar, not android.widget.Toolbar, so the layout must use the
     * AndroidX class at this id.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextInputEditText percent;

    @NonNull
    public final TextInputEditText total;

    @NonNull
    public final TextInputLayout rateLayout;

    @NonNull
    public final ImageView typePercentArrow;

    @NonNull
    public final AppCompatButton btnOk;

    @NonNull
    public final TextView returnCredit;

    @NonNull
    public final TextInputEditText dateYesterday;

    @NonNull
    public final TextInputLayout nameCreditorLayout;

    @NonNull
    public final ImageView typePeriodArrow;

    @NonNull
    public final TextInputLayout periodLayout;

    @NonNull
    public final ConstraintLayout periodContainer;

    @NonNull
    public final TextInputEditText period;

    @NonNull
    public final AppCompatAutoCompleteTextView nameCreditor;

    /**
     * Parameters come in a different order from the field declarations, and bind passes its
     * lookups by position. When adding a view, put its parameter, assignment and lookup at the
     * same position. Many parameters share a type, such as TextInputEditText, so a swap would
     * still compile but wire the wrong views.
     */
    public AccountFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView creditStatusArrow, @NonNull ImageView currencyArrow, @NonNull ImageView nameCreditorArrow, @NonNull AppCompatButton btnOk, @NonNull AppCompatButton btnCancel, @NonNull AccountSpinner2 accountSpinner, @NonNull AppCompatAutoCompleteTextView creditStatus, @NonNull TextInputEditText percent, @NonNull TextInputEditText note, @NonNull TextInputLayout typePeriodLayout, @NonNull TextInputEditText total, @NonNull ConstraintLayout periodContainer, @NonNull SwitchCompat annuity, @NonNull AppCompatAutoCompleteTextView currency, @NonNull AppCompatAutoCompleteTextView typePercent, @NonNull AppCompatAutoCompleteTextView typePeriod, @NonNull TextInputLayout dateYesterdayLayout, @NonNull AppCompatAutoCompleteTextView nameCreditor, @NonNull TextInputLayout nameCreditorLayout, @NonNull TextInputEditText date, @NonNull TextInputEditText dateYesterday, @NonNull TextInputEditText period, @NonNull TextInputLayout periodLayout, @NonNull TextInputEditText rate, @NonNull TextInputLayout rateLayout, @NonNull TextInputEditText money, @NonNull TextView returnCredit, @NonNull Toolbar toolbar, @NonNull TextView payTable, @NonNull ImageView typePercentArrow, @NonNull ImageView typePeriodArrow, @NonNull View payTableDivider) {
        this.rootView = rootView;
        this.creditStatusArrow = creditStatusArrow;
        this.currencyArrow = currencyArrow;
        this.nameCreditorArrow = nameCreditorArrow;
        this.btnOk = btnOk;
        this.btnCancel = btnCancel;
        this.accountSpinner = accountSpinner;
        this.creditStatus = creditStatus;
        this.percent = percent;
        this.note = note;
        this.typePeriodLayout = typePeriodLayout;
        this.total = total;
        // periodContainer is a separate field from rootView and is not what getRoot returns.
        this.periodContainer = periodContainer;
        this.annuity = annuity;
        this.currency = currency;
        this.typePercent = typePercent;
        this.typePeriod = typePeriod;
        this.dateYesterdayLayout = dateYesterdayLayout;
        this.nameCreditor = nameCreditor;
        this.nameCreditorLayout = nameCreditorLayout;
        this.date = date;
        this.dateYesterday = dateYesterday;
        this.period = period;
        this.periodLayout = periodLayout;
        this.rate = rate;
        this.rateLayout = rateLayout;
        this.money = money;
        this.returnCredit = returnCredit;
        this.toolbar = toolbar;
        this.payTable = payTable;
        this.typePercentArrow = typePercentArrow;
        this.typePeriodArrow = typePeriodArrow;
        this.payTableDivider = payTableDivider;
    }

    /**
     * Returns the outermost layout, the view that gets attached to a parent; it never returns
     * periodContainer.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    /** Looks each view up by its id in the credit form layout (account_form). */
    @NonNull
    public static AccountFormBinding bind(@NonNull View root) {
        // Java evaluates arguments left to right, so the root cast runs first, then one
        // findViewById per field in constructor order. The search covers root and its descendants
        // at any depth. Each result is cast to its field type. For example, if the layout declared
        // a plain TextView at the percent id, the TextInputEditText cast would throw
        // ClassCastException and no binding would be returned.
        return new AccountFormBinding((ConstraintLayout) root, (ImageView) root.findViewById(R.id.creditStatusArrow), (ImageView) root.findViewById(R.id.currencyArrow), (ImageView) root.findViewById(R.id.nameCreditorArrow), (AppCompatButton) root.findViewById(R.id.btnOk), (AppCompatButton) root.findViewById(R.id.btnCancel), (AccountSpinner2) root.findViewById(R.id.accountSpinner), (AppCompatAutoCompleteTextView) root.findViewById(R.id.creditStatus), (TextInputEditText) root.findViewById(R.id.percent), (TextInputEditText) root.findViewById(R.id.note), (TextInputLayout) root.findViewById(R.id.typePeriodLayout), (TextInputEditText) root.findViewById(R.id.total), (ConstraintLayout) root.findViewById(R.id.periodContainer), (SwitchCompat) root.findViewById(R.id.annuity), (AppCompatAutoCompleteTextView) root.findViewById(R.id.currency), (AppCompatAutoCompleteTextView) root.findViewById(R.id.typePercent), (AppCompatAutoCompleteTextView) root.findViewById(R.id.typePeriod), (TextInputLayout) root.findViewById(R.id.dateYesterdayLayout), (AppCompatAutoCompleteTextView) root.findViewById(R.id.nameCreditor), (TextInputLayout) root.findViewById(R.id.nameCreditorLayout), (TextInputEditText) root.findViewById(R.id.date), (TextInputEditText) root.findViewById(R.id.dateYesterday), (TextInputEditText) root.findViewById(R.id.period), (TextInputLayout) root.findViewById(R.id.periodLayout), (TextInputEditText) root.findViewById(R.id.rate), (TextInputLayout) root.findViewById(R.id.rateLayout), (TextInputEditText) root.findViewById(R.id.money), (TextView) root.findViewById(R.id.returnCredit), (Toolbar) root.findViewById(R.id.toolbar), (TextView) root.findViewById(R.id.payTable), (ImageView) root.findViewById(R.id.typePercentArrow), (ImageView) root.findViewById(R.id.typePeriodArrow), (View) root.findViewById(R.id.payTableDivider));
    }
}
