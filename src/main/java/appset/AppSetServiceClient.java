/*
 * Configures the common service client for the app set service: the binder descriptor and start
 * action used to bind it, a minimum service APK version, the feature list, and telemetry flags.
 * createServiceInterface turns the bound binder into the proxy that AppSetCallbackBridge.accept
 * casts getService() to.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.network.client.ClientSettings;
import app.network.client.GmsClientBase;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import apicommon.ClientFeature;

import appsetinfo.AppSetFeatures;

public final class AppSetServiceClient extends GmsClientBase {
    public AppSetServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, serviceId, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 212800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        // queryLocalInterface returns an object only when one was attached in this process under
        // the same descriptor. That object is reused if it is a proxy; otherwise the binder is
        // wrapped in a new proxy.
        if (queryLocalInterface instanceof AppSetIdServiceProxy) {
            return (AppSetIdServiceProxy) queryLocalInterface;
        }
        return new AppSetIdServiceProxy(iBinder);
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final ClientFeature[] getApiFeatures() {
        return AppSetFeatures.FEATURES;
    }

    @Override
    public final boolean requiresTelemetry() {
        return true;
    }

    @Override
    public final String getServiceDescriptor() {
        // This descriptor must match the one in createServiceInterface and the interface token
        // written by AppSetCallbackBridge.accept.
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }
}
