/*
 * Content URI for QR code transaction rows, with a projection of _ID, QRCodeId, ExpensesId and
 * ItemNum in that order.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class QrCodeTransactionContract implements BaseColumns{
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/QRCodeTransaction");
    public static final Uri CONTENT_URI = contentUri;
    public final static String[] columns = new String[] {_ID,"QRCodeId","ExpensesId","ItemNum"};
}
