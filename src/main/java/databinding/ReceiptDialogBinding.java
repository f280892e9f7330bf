/*
 * Wraps an inflated receipt entry sheet and looks up its thirteen child views once: six input
 * fields, the six layouts around them and the verify button. bind casts the given root to
 * LinearLayout and passes it to the private constructor, which does every lookup by id.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midabex.melvevel.R;

/**
 * The manual receipt entry sheet (receipt_dialog): date and time, operation type, sum and the
 * three fiscal fields, each in a layout whose end icon shows where the value is printed.
 */
public final class ReceiptDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextInputEditText dateIn;
    @NonNull
    public final TextInputLayout dateInLayout;
    @NonNull
    public final TextInputEditText operationType;
    @NonNull
    public final TextInputLayout operationTypeLayout;
    @NonNull
    public final TextInputEditText sumIn;
    @NonNull
    public final TextInputLayout sumInLayout;
    @NonNull
    public final TextInputEditText fiscalDriveIn;
    @NonNull
    public final TextInputLayout fiscalDriveInLayout;
    @NonNull
    public final TextInputEditText fiscalDocumentIn;
    @NonNull
    public final TextInputLayout fiscalDocumentInLayout;
    @NonNull
    public final TextInputEditText fiscalSignIn;
    @NonNull
    public final TextInputLayout fiscalSignInLayout;
    @NonNull
    public final Button btnVerify;

    /**
     * Each field comes from findViewById on the root, which searches every descendant. An edit
     * text and its layout are found separately: the text lives in the TextInputEditText, while the
     * TextInputLayout carries the hint, error and end icon.
     */
    private ReceiptDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each input is followed by its layout: date, operation type, sum, then fiscal drive,
        // fiscal document and fiscal sign.
        this.dateIn = rootView.findViewById(R.id.dateIn);
        this.dateInLayout = rootView.findViewById(R.id.dateInLayout);
        this.operationType = rootView.findViewById(R.id.operationType);
        this.operationTypeLayout = rootView.findViewById(R.id.operationTypeLayout);
        this.sumIn = rootView.findViewById(R.id.sumIn);
        this.sumInLayout = rootView.findViewById(R.id.sumInLayout);
        this.fiscalDriveIn = rootView.findViewById(R.id.fiscalDriveIn);
        this.fiscalDriveInLayout = rootView.findViewById(R.id.fiscalDriveInLayout);
        this.fiscalDocumentIn = rootView.findViewById(R.id.fiscalDocumentIn);
        this.fiscalDocumentInLayout = rootView.findViewById(R.id.fiscalDocumentInLayout);
        this.fiscalSignIn = rootView.findViewById(R.id.fiscalSignIn);
        this.fiscalSignInLayout = rootView.findViewById(R.id.fiscalSignInLayout);
        this.btnVerify = rootView.findViewById(R.id.btnVerify);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiptDialogBinding bind(@NonNull View rootView) {
        // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
        // before any lookup.
        return new ReceiptDialogBinding((LinearLayout) rootView);
    }
}
