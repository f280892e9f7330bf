/*
 * Content URI for the Creditors provider path, also exposed as CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CreditorsContract implements BaseColumns
{
	public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/Creditors");
    public static final Uri CONTENT_URI = contentUri;
}
