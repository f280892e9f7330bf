/*
 * Serves several roles, depending on the constructor and on what target holds. accept sends an
 * AppSetRequest to the remote service. onActivityResult passes a billing result from
 * ProxyBillingActivityV2 back through its ResultReceiver and closes the activity. then maps an app
 * set ID task's error to a local fallback or a new error. Each method casts target, so it works
 * only with the matching constructor; the no-argument one stores a HashMap.
 */
package appset;

import android.content.Intent;
import android.os.Parcel;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResultCallback;

import app.network.client.BaseServiceClient;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.mlkit_vision_barcode.O5_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.p_2;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import remoteservice.AppSetCallback;
import remoteservice.AppSetParcelUtil;
import remoteservice.AppSetRemoteCall;
import remoteservice.AppSetServiceInterface;
import remoteservice.AppSetServiceProxy;
import remoteservice.BaseServiceProxy;

import request.AppSetRequest;

public final class ResultCallback implements Continuation, RemoteCall, ActivityResultCallback {
    public final Object target;

    /**
     * remoteCall is not kept; only the request is stored.
     */
    public ResultCallback(AppSetRemoteCall remoteCall, AppSetRequest appSetRequest) {
        this.target = appSetRequest;
    }

    @Override
    public void accept(Object client, Object source) {
        BaseServiceClient serviceClient = (AppSetServiceInterface) client;
        TaskCompletionSource completionSource = (TaskCompletionSource) source;
        AppSetCallback callback = new AppSetCallback(completionSource);
        BaseServiceProxy proxy = (AppSetServiceProxy) serviceClient.getService();
        AppSetRequest appSetRequest = (AppSetRequest) this.target;
        // The callback binder is written before the request, and transaction code 3 selects the
        // service method.
        Parcel data = proxy.obtainData();
        int marker = AppSetParcelUtil.marker;
        data.writeStrongBinder(callback);
        AppSetParcelUtil.writeParcelable(data, appSetRequest);
        proxy.transact(3, data);
    }

    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) obj;
        Intent resultData = activityResult.b;
        int responseCode = com.google.android.gms.internal.play_billing.r_2.e(resultData, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.g;
        if (resultReceiver != null) {
            // The receiver gets the response code with the intent's extras, or null extras when no
            // intent came back.
            resultReceiver.send(responseCode, resultData == null ? null : resultData.getExtras());
        }
        int resultCode = activityResult.a;
        // Only a result other than RESULT_OK (-1), or a nonzero response code, is logged. The
        // activity finishes in every case.
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.r_2.h("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public Object then(Task task) {
        AppSetIdManager manager = (AppSetIdManager) this.target;
        // The error is examined only when neither task.j() nor the p_2 field d is true, and the
        // cast assumes task is a p_2.
        if (!task.j() && !((p_2) task).d) {
            Exception exception = task.getException();
            if (exception instanceof ApiException) {
                int statusCode = ((ApiException) exception).a.a;
                // Example: code 17, 43001, 43002 or 43003 takes the local fallback below. Codes
                // 43000 and 15 become new exceptions with fixed messages. Any other code, such as
                // 8, returns the original task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        return O5_2.d(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    }
                    if (statusCode == 15) {
                        return O5_2.d(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                } else {
                    // fall back to a locally generated app set ID
                    DialogCategoryBinding binding = (DialogCategoryBinding) manager.instance;
                    TaskCompletionSource source = new TaskCompletionSource();
                    ((ExecutorService) binding.executor).execute(new ActionRunnable(0, binding, source));
                    task = source.a;
                }
            }
        }
        // Exceptions that are not ApiException also fall through to the original task.
        return task;
    }

    public ResultCallback(Object target) {
        this.target = target;
    }

    public ResultCallback() {
        this.target = new HashMap<>();
    }
}
