/*
 * Holds the content URI for currency data under the shared provider authority, and its column
 * list.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CurrencyContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/Currency");
    /**
     * Same Uri object as contentUri, so either name resolves identically.
     */
    public static final Uri CONTENT_URI = contentUri;

    /**
     * A one-element array, usable as a query projection.
     */
    public static final String[] columns = { "CurrencyList" };
}
