/*
 * Content URI for the Activation provider path and its columns, with the BaseColumns _ID first.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ActivationContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/Activation");

    public static final String[] columns = { _ID, "code", "email", "key" };
}
