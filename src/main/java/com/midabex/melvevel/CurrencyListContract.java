/*
 * Content URI for the CurrencyList provider path, also exposed as CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CurrencyListContract implements BaseColumns
{
	public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/CurrencyList");
    public static final Uri CONTENT_URI = contentUri;
}
