/*
 * Content URI for rate rows with a two-column projection, MyCurrency then MyDate, plus the
 * CONTENT_URI alias.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class RateContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/Rate");
    public static final Uri CONTENT_URI = contentUri;
    public final static String[] columns = new String[] {"MyCurrency","MyDate"};
}
