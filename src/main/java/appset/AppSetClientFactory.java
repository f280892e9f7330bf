/*
 * Builds the AppSetServiceClient for the API descriptor, passing through the looper, the settings
 * and both connection callbacks, with service id 300.
 */
package appset;

import android.content.Context;
import android.os.Looper;

import app.network.client.ClientSettings;

import com.google.android.gms.common.api.Api$Client;

import callbacks.ClientCallbacks;

import clientfactory.ClientFactory;

public final class AppSetClientFactory extends ClientFactory {

    @Override
    public final Api$Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ClientCallbacks connectedCallback, ClientCallbacks connectionFailedListener) {
        // The cast throws ClassCastException for options of another type, and the options are not
        // passed on to the client.
        com.google.android.gms.common.api.a_2 options = (com.google.android.gms.common.api.a_2) apiOptions;
        return new AppSetServiceClient(context, looper, 300, clientSettings, connectedCallback, connectionFailedListener);
    }
}
