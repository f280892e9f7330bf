/*
 * Content URI for the provider path "Accounts!" under the ProviderUris authority.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AccountsContract2 implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/Accounts!");
}
