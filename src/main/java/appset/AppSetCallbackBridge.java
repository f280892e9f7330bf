/*
 * Bundles unrelated callbacks. accept sends the app set ID request to the remote service, evaluate
 * interpolates between two Integers, and construct supplies an empty ArrayDeque. Neither
 * constructor keeps any state.
 */
package appset;

import android.os.Parcel;

import app.network.client.BaseServiceClient;
import app.textformat.ParcelWriter;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.internal.ObjectConstructor;
import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayDeque;

import org.joda.time.DateTimeUtils$MillisProvider;

public final class AppSetCallbackBridge implements RemoteCall, DateTimeUtils$MillisProvider, ObjectConstructor, TypeEvaluator {
    public AppSetCallbackBridge(Object ignored) {
    }

    @Override
    public void accept(Object client, Object source) {
        try {
            BaseServiceClient serviceClient = (AppSetServiceClient) client;
            TaskCompletionSource completionSource = (TaskCompletionSource) source;
            AppSetIdServiceProxy proxy = (AppSetIdServiceProxy) serviceClient.getService();
            AppSetCallbackStub callback = new AppSetCallbackStub(completionSource);
            // The request parcel is written in a fixed order that the service reads back: the
            // interface token, a 1 flagging a present request object, the object, then the
            // callback binder that later receives the answer.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int marker = AppSetParcels.marker;
            data.writeInt(1);
            // empty request object
            ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, data), data);
            data.writeStrongBinder(callback);
            Parcel reply = Parcel.obtain();
            try {
                // Transaction code 1 is synchronous, and readException rethrows any exception the
                // service wrote into the reply. The finally block recycles both parcels whether or
                // not it throws.
                proxy.remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Any Throwable, including a checked RemoteException, leaves accept unchanged and
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Integer start = (Integer) startValue;
        Integer end = (Integer) endValue;
        int startInt = start;
        // The result is truncated toward zero: fraction 0.5 from 0 to 3 gives 1.5, which is
        // returned as 1.
        return (int) (fraction * (end.intValue() - startInt) + startInt);
    }

    @Override
    public Object construct() {
        return new ArrayDeque<>();
    }

    public AppSetCallbackBridge() {
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
