/*
 * Routes three unrelated callback interfaces to static handlers, chosen by kind and by the class
 * of target. Insets go to TransferEditorActivity when kind is 0 and to SettingsActivity otherwise.
 * User selection always goes to a LoginActivity, and launch results go to a SingleEmitter. Every
 * method casts target, so an instance works only for the callbacks that match the object it was
 * built with; any other call throws ClassCastException.
 */
package app.transfer;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter$Delegate;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;

import app.carousel.result.ResultCanceled;
import app.carousel.result.ResultCode9901;
import app.carousel.result.ResultCode9902;
import app.carousel.result.ResultCodeOther;
import app.carousel.result.ResultCodeTwo;
import app.carousel.result.ResultOk;

import ru.rustore.sdk.activitylauncher.OnReceiveResultCallback;
import ru.rustore.sdk.appupdate.errors.RuStoreInstallException;
import ru.rustore.sdk.reactive.single.SingleEmitter;

public final class ActivityCallbacks implements OnApplyWindowInsetsListener,
        StringContainsFilterArrayAdapter$Delegate, OnReceiveResultCallback {
    public final Object target;
    public final int kind;

    public ActivityCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat s) {
        // Any kind other than 0, including negative values, takes the SettingsActivity branch.
        switch (kind) {
            case 0:
                return TransferEditorActivity.applyRootInsets((TransferEditorActivity) target, v, s);
            default:
                return SettingsActivity.applyRootInsets((SettingsActivity) target, v, s);
        }
    }

    @Override
    public void onUserSelected(String user) {
        // kind is not read here; target must be a LoginActivity whatever kind was given.
        LoginActivity.onUserSelected((LoginActivity) target, user);
    }

    @Override
    public void d(com.google.android.material.carousel.i_2 result) {
        SingleEmitter emitter = (SingleEmitter) target;
        // Failure results end the emitter with an error; the two success results deliver their code
        if (!(result instanceof ResultCodeOther)
                && !result.equals(ResultCode9901.INSTANCE_9901)
                && !result.equals(ResultCode9902.INSTANCE_9902)
                && !result.equals(ResultCodeTwo.INSTANCE_TWO)) {
            // A result that matches none of the six known cases reaches neither emitter call, so
            // this callback does nothing for it.
            if (result.equals(ResultCanceled.INSTANCE_ZERO) || result.equals(ResultOk.INSTANCE_MINUS_ONE)) {
                emitter.b(result.b());
            }
        } else {
            // Example: ResultCode9901 fails the first test, so its value from b() is wrapped in a
            // RuStoreInstallException and passed to emitter.c.
            emitter.c(new RuStoreInstallException(result.b()));
        }
    }
}
