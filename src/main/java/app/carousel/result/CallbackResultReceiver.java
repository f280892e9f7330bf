/*
 * Receives an integer result code through Android's ResultReceiver, turns it into a LaunchResult
 * subtype and passes it to the callback given at construction.
 */
package app.carousel.result;

import android.os.Bundle;
import android.os.ResultReceiver;

import ru.rustore.sdk.activitylauncher.LaunchResult;

import ru.rustore.sdk.activitylauncher.OnReceiveResultCallback;

public final class CallbackResultReceiver extends ResultReceiver {
    public final OnReceiveResultCallback callback;

    public CallbackResultReceiver(OnReceiveResultCallback onReceiveResultCallback) {
        // With a null Handler, onReceiveResult runs on whichever thread calls send.
        super(null);
        this.callback = onReceiveResultCallback;
    }

    @Override // android.os.ResultReceiver
    public final void onReceiveResult(int i, Bundle bundle) {
        super.onReceiveResult(i, bundle);
        // Known result codes map to shared instances, any other code is wrapped as is
        LaunchResult result = i != -1
                ? i != 0
                        ? i != 2
                                ? i != 9901
                                        ? i != 9902 ? new ResultCodeOther(i) : ResultCode9902.INSTANCE_9902
                                        : CreateCategoryAction.INSTANCE_9901
                                : ResultCodeTwo.INSTANCE_TWO
                        : ResultCanceled.INSTANCE_ZERO
                : ResultOk.INSTANCE_MINUS_ONE;
        // The Bundle is not read. Codes -1 and 0 match Android's RESULT_OK and RESULT_CANCELED.
        // For example, 9901 yields the shared CreateCategoryAction, while 7 yields a fresh
        // ResultCodeOther(7) on each call.
        this.callback.d(result);
    }
}
