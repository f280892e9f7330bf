/*
 * Content URI for expense rows at the Expenses path, also exposed as CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ExpensesContract implements BaseColumns{
public final static Uri contentUri = Uri.parse("content://" +
        ProviderUris.authority+"/Expenses");
    public static final Uri CONTENT_URI = contentUri;}
