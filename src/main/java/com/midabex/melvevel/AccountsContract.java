/*
 * Content URI and column projections for the accounts table; BaseColumns supplies the _ID used in
 * two of them.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AccountsContract implements BaseColumns{
    public final static Uri contentUri = Uri.parse("content://" +
            ProviderUris.authority+"/Accounts");
    public static final Uri CONTENT_URI = contentUri;
    /**
     * Two-column projection, so callers reading by index get Name at 0 and Account at 1.
     */
    public final static String[] nameColumns = new String[] {"Name","Account"};
    public final static String[] accountColumns = new String[] {"Account",_ID};
    public final static String[] detailColumns = new String[] {"Account", _ID, "Hidden", "Deleted", "Image", "NumAccountUser"};
}
