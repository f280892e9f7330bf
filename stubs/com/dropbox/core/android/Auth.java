// Stand-in for the Dropbox Android SDK's sign-in (com.dropbox.core.android.Auth). Dropbox is a
// cloud service that is not reached here: the sign-in page never opens and no account is ever
// linked, so there is no credential to hand back.
package com.dropbox.core.android;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

import java.util.Collection;

public final class Auth {
    private Auth() {
    }

    public static void startOAuth2PKCE(Context context, String appKey, DbxRequestConfig requestConfig, Collection<String> scope) {
    }

    public static DbxCredential getDbxCredential() {
        return null;
    }
}
