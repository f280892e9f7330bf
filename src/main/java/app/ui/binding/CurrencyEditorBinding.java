/*
 * Gathers the currency editor's inputs, check box and buttons so that code reaches them by field.
 * inflate creates the layout without a parent and passes its ScrollView root to the private
 * constructor, which looks up every view by id once. The binding keeps no other state, and getRoot
 * returns that same ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

/** Views of the currency editor (layout currency_editor). */
public final class CurrencyEditorBinding implements ViewBinding {
    @NonNull public final ScrollView rootView;
    @NonNull public final AppCompatAutoCompleteTextView currencyNameInput;
    @NonNull public final EditText fullNameInput;
    @NonNull public final EditText shortNameInput;
    @NonNull public final TextView numberLabel;
    @NonNull public final AppCompatAutoCompleteTextView numberInput;
    @NonNull public final CheckBox defaultCheckBox;
    @NonNull public final AppCompatAutoCompleteTextView currencyDecimalsInput;
    @NonNull public final AppCompatAutoCompleteTextView rateDecimalsInput;
    @NonNull public final AppCompatAutoCompleteTextView exampleInput;
    @NonNull public final TextView rateDescription;
    @NonNull public final Button okButton;
    @NonNull public final Button cancelButton;

    /**
     * Reached only through inflate. Each findViewById searches under this root. The lookups can
     * run in any order, because none depends on another.
     */
    private CurrencyEditorBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        currencyNameInput = rootView.findViewById(R.id.currencyNameInput);
        fullNameInput = rootView.findViewById(R.id.fullNameInput);
        shortNameInput = rootView.findViewById(R.id.shortNameInput);
        numberLabel = rootView.findViewById(R.id.numberLabel);
        numberInput = rootView.findViewById(R.id.numberInput);
        defaultCheckBox = rootView.findViewById(R.id.defaultCheckBox);
        currencyDecimalsInput = rootView.findViewById(R.id.currencyDecimalsInput);
        rateDecimalsInput = rootView.findViewById(R.id.rateDecimalsInput);
        exampleInput = rootView.findViewById(R.id.exampleInput);
        rateDescription = rootView.findViewById(R.id.rateDescription);
        okButton = rootView.findViewById(R.id.okButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
    }

    @NonNull
    public static CurrencyEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false yields a detached view tree that has no layout params
        // from a container until the caller attaches it.
        View root = inflater.inflate(R.layout.currency_editor, null, false);
        // The cast needs the layout's root element to be a ScrollView; any other root fails here
        // with ClassCastException.
        return new CurrencyEditorBinding((ScrollView) root);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
