/*
 * Content URI for SMS match rows and a nine-column projection from _ID through DateSave, plus the
 * CONTENT_URI alias.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SmsMatchContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/SMSMatch");
    public static final Uri CONTENT_URI = contentUri;
    public final static String[] columns = new String[] {_ID,"UserAccountId","Account","Category","SubCategory",
            "Description","Deleted","MatchTypeVariant", "DateSave"};
}
