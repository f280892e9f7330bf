/*
 * Content URI for account details, plus eight type names in a fixed order, several of which match
 * other contracts' path segments.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AccountsDetailsContract implements BaseColumns{
    public final static Uri contentUri = Uri.parse("content://" +
            ProviderUris.authority+"/AccountsDetails");
    public final static String[] typeColumns = new String[] {"Expenses", "Incomes",
            "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "AccountTransfer", "Exchange"};
}
