/*
 * Content URI for user rows and a single-column projection holding Name, plus the CONTENT_URI
 * alias.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class UsersContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/Users");
    public static final Uri CONTENT_URI = contentUri;
    public final static String[] columns = new String[] {"Name"};
}
