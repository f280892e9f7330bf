package app.transfer;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;

import app.ui.base.BaseMviActivity;

/**
 * The same target is cast to TransferEditorActivity for results and to CyviNoActivity for
 * insets. An instance therefore serves only the callback that matches its target's class.
 */
public final class CyviNoCallbacks implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final BaseMviActivity target;

    public CyviNoCallbacks(BaseMviActivity target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        // result is assumed to be an ActivityResult.
        TransferEditorActivity.onToAccountResult(
                (TransferEditorActivity) (BaseMviActivity) target,
                (ActivityResult) result);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat s) {
        return CyviNoActivity.applyToolbarInsets((CyviNoActivity) (BaseMviActivity) target, v, s);
    }
}
