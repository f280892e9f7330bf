/*
 * Content URI for start balances, whose path is spelled StartBalans, with a projection of
 * AccountSB and NumCurrency.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class StartBalanceContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/StartBalans");
    public final static String[] columns = new String[]{"AccountSB","NumCurrency"};
}
