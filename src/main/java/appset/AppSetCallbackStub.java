/*
 * Receives the service's answer to an app set ID request over Binder. It hands the decoded status
 * and result, together with the TaskCompletionSource given at construction, to
 * ParcelStatusHelper.report. The descriptor attached in the constructor is the one incoming calls
 * are checked against.
 */
package appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.textformat.ParcelStatusHelper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.appset.zzf;
import com.google.android.gms.tasks.TaskCompletionSource;

import appsetinfo.AppSetResult;
import appsetinfo.AppSetResultParcel;

public final class AppSetCallbackStub extends Binder implements zzf, IInterface {
    public final TaskCompletionSource callback;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public AppSetCallbackStub(TaskCompletionSource callback) {
        this.callback = callback;
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // codes above the user range are handled by Binder itself
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws a SecurityException if the caller's interface token differs
            // from this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Only transaction 1 is handled; any other code returns false as unknown.
        if (code != 1) {
            return false;
        }
        Parcelable.Creator<Status> statusCreator = Status.CREATOR;
        int marker = AppSetParcels.marker;
        // Each parcelable is preceded by an int flag, where 0 means null and nothing follows, so
        // the two must be read in this order.
        Status status = (Status) (data.readInt() == 0 ? null : (Parcelable) statusCreator.createFromParcel(data));
        Parcelable.Creator<AppSetResultParcel> resultCreator = AppSetResultParcel.CREATOR;
        AppSetResultParcel appSetResultParcel = (AppSetResultParcel) (data.readInt() == 0 ? null : (Parcelable) resultCreator.createFromParcel(data));
        AppSetResult result = appSetResultParcel != null ? new AppSetResult(appSetResultParcel.id, appSetResultParcel.scope) : null;
        ParcelStatusHelper.report(status, result, callback);
        return true;
    }
}
