/*
 * Holds the context and options for app set ID calls and hands them, with the shared API
 * descriptor, to the common client superclass.
 */
package appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.api.Api$ApiOptions;

import apiclient.ClientDefaults;
import apiclient.ClientKey;

import apicommon.ClientOptions;

public final class AppSetClient extends com.google.android.gms.common.api.c_2 implements AppSetIdClient {
    public static final com.google.android.gms.common.api.b_2 API;
    public final Context context;
    public final ClientOptions settings;

    static {
        ClientKey clientKey = new ClientKey();
        AppSetClientFactory clientFactory = new AppSetClientFactory();
        API = new com.google.android.gms.common.api.b_2("AppSet.API", clientFactory, clientKey);
    }

    public AppSetClient(Context context, ClientOptions clientOptions) {
        super(context, null, API, Api$ApiOptions.k0, ClientDefaults.DEFAULT);
        this.context = context;
        this.settings = clientOptions;
    }
}
