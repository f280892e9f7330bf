/*
 * Content URIs for the BudgetInc path and a separate BudgetIncCopy path. CONTENT_URI is the same
 * Uri object as contentUri, and columns lists five names without _ID.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class BudgetIncContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/BudgetInc");
    public static final Uri CONTENT_URI = contentUri;
    public static final Uri contentUriCopy = Uri.parse("content://" + ProviderUris.authority + "/BudgetIncCopy");

    public static final String[] columns = { "Name", "Category", "NumCurrency", "MyYear", "MyMonth" };
}
