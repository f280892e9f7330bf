package app.callbacks2;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.s0_2;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.tasks.OnSuccessListener;
import com.midabex.melvevel.ui.activity.GPlusActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;

/**
 * One adapter serves several listener interfaces. Each method casts target to its own type, so
 * target must match whichever interface the instance is registered as.
 */
public final class CallbackAdapter implements OnSuccessListener, OnApplyWindowInsetsListener,
        ActivityResultCallback {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void c(Object object) {
        // Ignores kind and always expects a CreditEditorActivity target.
        CreditEditorActivity.onCreateAccountResult((CreditEditorActivity) target, (androidx.activity.result.a_2) object);
    }

    @Override
    public s0_2 onApplyWindowInsets(View view, s0_2 insets) {
        // Kind 1 expects a ReceiptListActivity and kind 3 a GPlusActivity. Every other kind,
        // including 0 and 2, is cast to RenraLinActivity, and a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 1:
                return ReceiptListActivity.onAppBarInsets((ReceiptListActivity) target, view, insets);
            case 3:
                return GPlusActivity.applyWindowInsets((GPlusActivity) target, view, insets);
            default:
                return RenraLinActivity.onApplyRecyclerInsets((RenraLinActivity) target, view, insets);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Ignores kind and always expects a CreateCategoryAction target.
        CredentialProviderPlayServicesImpl.$r8$lambda$KkkjfkO_ppPgKkxx_IfBnKmqAeg((CreateCategoryAction) target, object);
    }
}
