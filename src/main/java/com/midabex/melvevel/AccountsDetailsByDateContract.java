/*
 * Content URI for the AccountsDetailsByDate provider path, with its eight value column names, none
 * of which is _ID.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AccountsDetailsByDateContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/AccountsDetailsByDate");

    public static final String[] columns = { "Expenses", "Incomes", "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "AccountTransfer", "Exchange" };
}
