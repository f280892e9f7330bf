/*
 * Content URI for the CreditorsGroup provider path, also exposed as CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CreditorsGroupContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/CreditorsGroup");
    public static final Uri CONTENT_URI = contentUri;
}
