/*
 * Holds the transfer editor views that the screen keeps, already found and passed in. The
 * constructor stores them as given, and getRoot returns the LinearLayout root. The binding does no
 * lookup of its own, so a view that is not passed to the constructor cannot be reached through it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2;

/**
 * The views of the transfer editor (transfer_editor) that the screen keeps; TransferEditorActivity
 * looks them up itself and builds this holder.
 */
public final class TransferEditorBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView arrowCurrencyDropDown;
    @NonNull
    public final AppCompatButton saveButtonMore;
    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final AccountSpinner2 fromAccount;
    @NonNull
    public final AppCompatButton saveButton;
    @NonNull
    public final AccountSpinner2 toAccount;
    @NonNull
    public final AppCompatAutoCompleteTextView transferEditorMiscCurrencyAuto;
    @NonNull
    public final Toolbar toolbar;

    /**
     * fromAccount and toAccount are both AccountSpinner2. saveButton, saveButtonMore and
     * cancelButton are all AppCompatButton. Arguments in the wrong order therefore still compile
     * and silently swap views, so keep each call in this parameter order.
     */
    public TransferEditorBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowCurrencyDropDown,
                                 @NonNull AppCompatButton saveButtonMore, @NonNull AppCompatButton cancelButton,
                                 @NonNull AccountSpinner2 fromAccount, @NonNull AppCompatButton saveButton,
                                 @NonNull AccountSpinner2 toAccount,
                                 @NonNull AppCompatAutoCompleteTextView transferEditorMiscCurrencyAuto,
                                 @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.arrowCurrencyDropDown = arrowCurrencyDropDown;
        this.saveButtonMore = saveButtonMore;
        this.cancelButton = cancelButton;
        this.fromAccount = fromAccount;
        this.saveButton = saveButton;
        this.toAccount = toAccount;
        this.transferEditorMiscCurrencyAuto = transferEditorMiscCurrencyAuto;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
