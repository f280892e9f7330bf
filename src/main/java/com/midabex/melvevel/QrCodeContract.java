/*
 * Content URI for QR code rows and a three-column projection: _ID, QRCode, then QrJson.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class QrCodeContract implements BaseColumns{
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/QRCode");
    public static final Uri CONTENT_URI = contentUri;
    public final static String[] columns = new String[] {_ID,"QRCode","QrJson"};
}
