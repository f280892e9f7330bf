/*
 * Content URI for the CardNumbers provider path, aliased as CONTENT_URI, and its columns led by
 * the BaseColumns _ID.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CardNumbersContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/CardNumbers");
    public static final Uri CONTENT_URI = contentUri;

    public static final String[] columns = { _ID, "AccountId", "UserId", "CardNumber", "Deleted" };
}
