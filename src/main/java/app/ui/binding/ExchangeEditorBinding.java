/*
 * Collects the exchange editor's views. These are an account spinner, the date, an outgoing row
 * and an incoming row (each with a currency, an arrow and a sum), a note and the two buttons. The
 * one-argument inflate delegates to the three-argument one with no parent. That method inflates
 * the layout, attaches it if asked and passes the root to bind, which calls the private
 * constructor. The constructor looks every view up once by id under the LinearLayout root, so the
 * binding holds no state beyond these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

/** Views of the currency exchange editor (layout exchange_editor). */
public final class ExchangeEditorBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ScrollView scrollView;
    @NonNull public final LinearLayout content;
    @NonNull public final AccountSpinner2 accountSpinner;
    @NonNull public final TextInputEditText dateText;
    @NonNull public final LinearLayout yesterdayLayout;
    @NonNull public final TextView yesterdayText;
    @NonNull public final LinearLayout outRow;
    @NonNull public final AppCompatAutoCompleteTextView outCurrencyView;
    @NonNull public final ImageView outArrow;
    @NonNull public final TextInputEditText outSumText;
    @NonNull public final LinearLayout inRow;
    @NonNull public final AppCompatAutoCompleteTextView inCurrencyView;
    @NonNull public final ImageView inArrow;
    @NonNull public final TextInputEditText inSumText;
    @NonNull public final TextInputEditText noteText;
    @NonNull public final LinearLayout buttons;
    @NonNull public final Button cancelButton;
    @NonNull public final Button okButton;

    /**
     * Reached only through bind. Several field names differ from their ids: scrollView comes from
     * scrollViewMain, appBarLayout from mAppBarLayout and okButton from ok_button. When editing
     * the layout, search by id, not by field name.
     */
    private ExchangeEditorBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        appBarLayout = rootView.findViewById(R.id.mAppBarLayout);
        toolbar = rootView.findViewById(R.id.toolbar);
        scrollView = rootView.findViewById(R.id.scrollViewMain);
        content = rootView.findViewById(R.id.exchange_content);
        accountSpinner = rootView.findViewById(R.id.accountSpinner);
        dateText = rootView.findViewById(R.id.dateText);
        yesterdayLayout = rootView.findViewById(R.id.yesterdayLayout);
        yesterdayText = rootView.findViewById(R.id.yesterdayText);
        outRow = rootView.findViewById(R.id.exchange_out_row);
        outCurrencyView = rootView.findViewById(R.id.outCurrencyView);
        outArrow = rootView.findViewById(R.id.outArrow);
        outSumText = rootView.findViewById(R.id.outSumText);
        inRow = rootView.findViewById(R.id.exchange_in_row);
        inCurrencyView = rootView.findViewById(R.id.inCurrencyView);
        inArrow = rootView.findViewById(R.id.inArrow);
        inSumText = rootView.findViewById(R.id.inSumText);
        noteText = rootView.findViewById(R.id.noteText);
        buttons = rootView.findViewById(R.id.exchange_buttons);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        okButton = rootView.findViewById(R.id.ok_button);
    }

    @NonNull
    public static ExchangeEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): it returns a detached tree that the caller must
        // add to a parent or window itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. When a
        // parent is given, the inflater still uses it to build the root's layout params, and the
        // attaching happens on the next line instead.
        View root = inflater.inflate(R.layout.exchange_editor, parent, false);
        // attachToParent true needs a non-null parent. The root is added as the last of the
        // parent's children.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ExchangeEditorBinding bind(@NonNull View root) {
        // bind can also wrap a root that was inflated elsewhere. The cast needs that root to be a
        // LinearLayout, otherwise it throws ClassCastException.
        return new ExchangeEditorBinding((LinearLayout) root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
