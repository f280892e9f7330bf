/*
 * Content URI for income rows at the Incomes path, also exposed as CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class IncomesContract implements BaseColumns{
public final static Uri contentUri = Uri.parse("content://" +
        ProviderUris.authority+"/Incomes");
    public static final Uri CONTENT_URI = contentUri;}
