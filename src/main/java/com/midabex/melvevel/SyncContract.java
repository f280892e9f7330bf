/*
 * Content URI for the Sync path; the contract declares no columns beyond BaseColumns' _ID and
 * _COUNT.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SyncContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/Sync");
    public static final Uri CONTENT_URI = contentUri;
}
