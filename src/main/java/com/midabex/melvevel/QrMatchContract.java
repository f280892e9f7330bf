/*
 * Content URI for QR match rows and a projection of _ID, SubCategory and Description; no
 * CONTENT_URI alias is declared.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class QrMatchContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/QRMatch");
    public final static String[] columns = new String[]{_ID, "SubCategory", "Description"};
}
