/*
 * Implements three callback interfaces on one target. Window insets are routed by id to static
 * handlers of the plan editor (id 0), the budget copy screen (id 2) or the operation filter (any
 * other id). attachCompleter stores the completer in the x0_2 target's field p, and activity
 * results always go to the VelvoRoActivity handler. Each path needs a target of the type it casts
 * to.
 */
package app.listeners;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.camera2.internal.x0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

public final class InsetsResultDispatcher implements OnApplyWindowInsetsListener, CallbackToFutureAdapter.Resolver, ActivityResultCallback {

    public final int dispatchId;
    public final Object target;

    public InsetsResultDispatcher(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (dispatchId)
        {
            case 0 : {
                return PlanEditorActivity.applyScrollViewInsets((PlanEditorActivity) target, view, insets);
            }
            case 2 : {
                return BudgetCopyActivity.applyAppBarInsets((BudgetCopyActivity) target, view, insets);
            }
            default : {
                return OperationFilterActivity.applyScrollViewInsets((OperationFilterActivity) target, view, insets);
            }
        }
    }

    @Override
    public String attachCompleter( CallbackToFutureAdapter.Completer completer) {
        ((x0_2) target).p = completer;
        // CallbackToFutureAdapter uses the returned value only as a debug label for the future;
        // here it embeds the target's toString, giving StartStreamingFuture[session=...].
        return "StartStreamingFuture[session=" + target + "]";
    }

    /**
     * Used as an activity-result callback, so target must be a VelvoRoActivity.
     */
    @Override
    public void onActivityResult(Object result) {
        VelvoRoActivity.onAccountCreateResult((VelvoRoActivity) target, (ActivityResult) result);
    }
}
